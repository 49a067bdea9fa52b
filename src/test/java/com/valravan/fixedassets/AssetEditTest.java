/*
 * Drives the asset tab's add, amend and delete screens through Robolectric against the server and
 * database that AppTestCase provides. Each test logs in, opens a screen from the list, fills or
 * taps its views, and then reads T_ZC and T_ZCPHOTO with dbValue to compare what was saved. A
 * failed save is provoked by pointing the save URL at a throwaway HttpServer that answers 500, and
 * server.url() is restored before the good save. Photo tests leave files under /sdcard, which
 * removeSdFiles deletes after every test so no test sees another's files.
 */
package com.valravan.fixedassets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

/** Add, amend and delete an asset from the asset tab. */
public class AssetEditTest extends AppTestCase {

	/**
	 * Files the photo flows can leave on the shared /sdcard, such as the camera output and the
	 * mobile-data copy. The wifi test asserts that img-hashiqi3.jpg does not exist, so a copy left
	 * by an earlier test would break it.
	 */
	private static final String[] SD_FILES = { "/sdcard/0001.png", "/sdcard/null", "/sdcard/img-hashiqi3.jpg" };

	@After
	public void removeSdFiles() {
		for (String f : SD_FILES) {
			// delete returns false for a file that was never written, and that result is ignored,
			// so tests that wrote none of these still pass cleanup.
			new File(f).delete();
		}
	}

	@Test
	public void addAssetWithEveryPickerPhotoDateAndBarcode() throws Exception {
		MainActivity main = login("admin");
		ListView list = assetList(main);
		awaitRows(list, 20);
		pull(main.findViewById(R.id.map_rlv_home_content), false);
		// Page 1 holds 20 rows and a pull-up appends page 2, giving 26. The end of the test checks
		// that coming back from the add screen resets the list to page 1.
		awaitRows(list, 26);
		click(main.findViewById(R.id.iv_add_main));
		// The controller is kept so the form can be paused and resumed after a picker closes; the
		// chosen texts are read only after such a resume.
		ActivityController<AddActivity> c = Robolectric.buildActivity(AddActivity.class, started(main, AddActivity.class)).setup();
		AddActivity add = c.get();
		click(add.findViewById(R.id.iv_save));
		assertEquals("请选择资产类别", ShadowToast.getTextOfLatestToast());

		// category: a parent is refused, a child is taken and numbered
		click(add.findViewById(R.id.ll_asset_style));
		final Activity style = start(AssetStyleActivity.class, started(add, AssetStyleActivity.class));
		ListView lv = loaded(style, R.id.asset_listView);
		// Row 0 is a parent category, so it is refused with a toast and the picker stays open.
		tap(lv, 0);
		awaitToast("父类别不能作为资产类别,请选择它的子类");
		assertFalse(style.isFinishing());
		// Row 1 is the child category 0101. Taking it closes the picker, and the form shows that
		// code followed by a four-digit serial as the asset number.
		tap(lv, 1);
		awaitFinishing(style);
		c.pause().resume();
		assertEquals("(0101)办公用房", text(add.findViewById(R.id.tv_asset_style)));
		assertEquals("01010005", text(add.findViewById(R.id.et_asset_num)));

		click(add.findViewById(R.id.iv_save));
		assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
		type(add.findViewById(R.id.et_NUMS), "3");
		click(add.findViewById(R.id.iv_save));
		assertEquals("请输入资产名称", ShadowToast.getTextOfLatestToast());
		type(add.findViewById(R.id.et_ZCMC), "测试打印机");
		type(add.findViewById(R.id.et_MRPRICE), "1200.5");
		type(add.findViewById(R.id.et_YGPRICE), "300.25");
		type(add.findViewById(R.id.et_ZZPRICE), "900.75");
		click(add.findViewById(R.id.iv_save));
		assertEquals("请选择资产用途", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.ll_asset_use, AssetUseActivity.class, R.id.asset_use_listView, 0);
		c.pause().resume();
		click(add.findViewById(R.id.iv_save));
		assertEquals("请选择资产来源", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.ll_asset_source, AssetSourceActivity.class, R.id.asset_source_listView, 1);
		c.pause().resume();
		click(add.findViewById(R.id.iv_save));
		// the date defaults to today, so "请选择购入日期" cannot come up; the next check is the department
		assertEquals("请选择管理部门", ShadowToast.getTextOfLatestToast());
		// Both pickers run before a single resume, and all four chosen texts show after it.
		pick(add, R.id.ll_asset_manage, AssetManageActivity.class, R.id.asset_manage_listView, 2);
		pick(add, R.id.ll_asset_department, AssetDepartmentActivity.class, R.id.asset_department_listView, 3);
		c.pause().resume();
		assertEquals("(01)自用", text(add.findViewById(R.id.tv_asset_use)));
		assertEquals("(02)调入", text(add.findViewById(R.id.tv_asset_source)));
		assertEquals("(03)信息中心", text(add.findViewById(R.id.tv_asset_manage)));
		assertEquals("(04)只", text(add.findViewById(R.id.tv_asset_department)));

		click(add.findViewById(R.id.ll_date_picker));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2020, 2, 7);
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// On this dialog the negative button is the one labelled 确定, which confirms the date, as
		// the assertion above checks.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("2020-03-07", text(add.findViewById(R.id.tv_asset_date)));

		click(add.findViewById(R.id.ll_qr_code));
		scan(add, "69009999");
		assertEquals("69009999", text(add.findViewById(R.id.tv_qr_code)));

		// The camera photo, 40 wide, is shown first. The gallery pick then replaces it with the
		// 50-wide image, and the saved photo is later checked to be 50 wide, so the last chosen
		// photo is the one uploaded.
		camera(add, image(40, 30, false));
		assertEquals(40, shownPhoto(add).getWidth());
		click(add.findViewById(R.id.ll_photo));
		click(popup().getContentView().findViewById(R.id.photo_pickPhotoBtn));
		Intent pickRequest = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickRequest.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/42");
		// the gallery's image; Robolectric's MediaStore.getBitmap takes only the size hint
		shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(image(50, 20, false))));
		// Without this hint the decoded gallery bitmap would not have the 50x20 size that the
		// width assertions expect.
		ShadowBitmapFactory.provideWidthAndHeightHints(picked, 50, 20);
		shadowOf(add).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(50, shownPhoto(add).getWidth());

		// an error page in reply is a failed save, and the form stays for another try
		HttpServer page = serve(500, "<html>服务器错误</html>".getBytes("UTF-8"));
		// AddActivity holds its save URL in the private field newUrl, so reflection swaps it to
		// the 500 server and later back to the test server.
		Field url = AddActivity.class.getDeclaredField("newUrl");
		url.setAccessible(true);
		url.set(add, "http://127.0.0.1:" + page.getAddress().getPort());
		click(add.findViewById(R.id.iv_save));
		awaitToast("保存失败,请重新选择");
		assertFalse(add.isFinishing());
		page.stop(0);
		url.set(add, server.url());

		// Clears the failure toast so the wait below can only be met by this save's toast.
		ShadowToast.reset();
		click(add.findViewById(R.id.iv_save));
		awaitToast("保存成功");
		assertTrue(add.isFinishing());
		final String zcid = (String) dbValue("SELECT ZCID FROM T_ZC WHERE ZCMC = ?", "测试打印机");
		// Compares the saved columns in one joined string. For example, the typed 1200.5 reads
		// back as 1200.50, quantity 3 and barcode 69009999 come from the form, and STATUS is 0 for
		// a new asset.
		assertEquals("3|1200.50|300.25|900.75|0101|01010005|01|02|03|只|69009999|2020-03-07|0", dbValue(
				"SELECT CONCAT_WS('|', NUMS, MRPRICE, YGPRICE, ZZPRICE, ZCLB, ZCBH, YTID, FID, GLBM, JL, TXM,"
						+ " FORMATDATETIME(BJDATE, 'yyyy-MM-dd'), STATUS) FROM T_ZC WHERE ZCID = ?", zcid));
		// The photo row can arrive after the save toast, so the test polls until it exists before
		// decoding it.
		await(() -> dbValue("SELECT Photo FROM T_ZCPHOTO WHERE ZCID = ?", zcid) != null);
		// Photo holds the image as Base64 text. clob first turns a Clob result into a String, and
		// the decoded width of 50 shows that the gallery image was stored.
		byte[] photo = Base64.decode(clob(dbValue("SELECT Photo FROM T_ZCPHOTO WHERE ZCID = ?", zcid)), Base64.DEFAULT);
		assertEquals(50, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());

		// back on the list after paging, it shows page 1 again, with the new asset
		returnTo(main);
		awaitRows(list, 20);
		// The new asset's row is found on page 1 after returning from the add screen.
		assertTrue(position(list, zcid) > 0);
	}

	@Test
	public void amendKeepsUneditedValuesAndSavesAChange() throws Exception {
		// Gives Z000001 known prices so the form can be checked to show them, and so before can be
		// compared after a save that changed nothing.
		dbUpdate("UPDATE T_ZC SET MRPRICE = ?, CJPRICE = ?, YGPRICE = ?, ZZPRICE = ? WHERE ZCID = ?", 1111.11, 44.44, 222.22,
				333.33, "Z000001");
		String columns = "SELECT CONCAT_WS('|', ZCMC, ZCBH, ZCLB, NUMS, MRPRICE, YGPRICE, ZZPRICE, YTID, FID, GLBM, JL, TXM,"
				+ " BJDATE, BTBH, GG, BZ, FJ, STATUS) FROM T_ZC WHERE ZCID = ?";
		String before = (String) dbValue(columns, "Z000001");
		eveningTimeZone();
		MainActivity main = login("admin");
		ListView lv = loadedAssetList(main);
		// A long press opens the row popup, and its pop_add entry starts the amend screen for that
		// asset.
		click(longPress(lv, "Z000001").getContentView().findViewById(R.id.pop_add));
		Intent request = started(main, AmendActivity.class);
		final AmendActivity amend = start(AmendActivity.class, request);
		assertEquals("办公楼01", text(amend.findViewById(R.id.et_ZCMC)));
		assertEquals("1111.11", text(amend.findViewById(R.id.et_MRPRICE)));
		assertEquals("222.22", text(amend.findViewById(R.id.et_YGPRICE)));
		assertEquals("333.33", text(amend.findViewById(R.id.et_ZZPRICE)));
		assertEquals("01010001", text(amend.findViewById(R.id.tv_asset_num)));
		// The photo loads after the form opens, so the test waits for it before saving.
		await(() -> ((ImageView) amend.findViewById(R.id.iv_photo)).getDrawable() != null);

		click(amend.findViewById(R.id.iv_save));
		awaitToast("保存成功");
		assertTrue(amend.isFinishing());
		// Saving an untouched form must leave every compared column as it was, including prices,
		// codes and BJDATE.
		assertEquals(before, dbValue(columns, "Z000001"));
		// ADDDATE's hour must come out as 18 or 19 under the time zone set by eveningTimeZone
		// above.
		assertTrue(((String) dbValue("SELECT FORMATDATETIME(ADDDATE, 'HH') FROM T_ZC WHERE ZCID = ?", "Z000001")).matches("1[89]"));

		ShadowToast.reset();
		// The same Intent opens a fresh amend screen, so only the name differs from the first
		// save.
		AmendActivity again = start(AmendActivity.class, request);
		type(again.findViewById(R.id.et_ZCMC), "改名资产");
		click(again.findViewById(R.id.iv_save));
		awaitToast("保存成功");
		assertEquals(before.replace("办公楼01", "改名资产"), dbValue(columns, "Z000001"));

		// back on the list from the amend screen, each asset shows once
		returnTo(main);
		awaitRows(lv, 20);
		// The sleep plus idle lets a late second load reach the list, so a duplicate would push
		// the count above 20.
		Thread.sleep(500);
		idle();
		assertEquals(20, rows(lv));

		click(longPress(lv, "Z000002").getContentView().findViewById(R.id.pop_add));
		// Z000002 is disposed, so amending it is refused with a toast and no screen starts.
		assertEquals("资产状态为[已处置]，不能修改!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// an error page in reply is a failed save, and the form stays for another try
		HttpServer page = serve(500, "<html>服务器错误</html>".getBytes("UTF-8"));
		// AmendActivity reads its URL from the newUrl preference when it starts, so the preference
		// is set before the screen opens.
		SharedPreferencesUtil.saveStringData(app, "newUrl", "http://127.0.0.1:" + page.getAddress().getPort());
		AmendActivity failed = start(AmendActivity.class, request);
		click(failed.findViewById(R.id.iv_save));
		awaitToast("保存失败,请重新选择");
		assertFalse(failed.isFinishing());
		page.stop(0);
	}

	@Test
	public void deleteOnlyUnusedAssetsAndOnlyWithTheRight() throws Exception {
		MainActivity main = login("admin");
		ListView lv = loadedAssetList(main);
		click(longPress(lv, "Z000001").getContentView().findViewById(R.id.pop_delete));
		assertEquals("资产状态为[使(占)用中]，不能删除!", ShadowToast.getTextOfLatestToast());
		click(longPress(lv, "Z000002").getContentView().findViewById(R.id.pop_delete));
		assertEquals("资产状态为[已处置]，不能删除!", ShadowToast.getTextOfLatestToast());
		int rows = lv.getCount();
		click(longPress(lv, "Z000003").getContentView().findViewById(R.id.pop_delete));
		awaitToast("删除成功");
		// The row leaves the list without a reload: one fewer row, and position reports -1 for the
		// missing asset.
		assertEquals(rows - 1, lv.getCount());
		assertEquals(-1, position(lv, "Z000003"));
		assertEquals(0L, dbValue("SELECT COUNT(*) FROM T_ZC WHERE ZCID = ?", "Z000003"));
		// The refused assets are still in the table.
		assertEquals(2L, dbValue("SELECT COUNT(*) FROM T_ZC WHERE ZCID IN (?, ?)", "Z000001", "Z000002"));

		MainActivity viewer = login("viewer");
		click(longPress(loadedAssetList(viewer), "Z000021").getContentView().findViewById(R.id.pop_delete));
		assertEquals("对不起，您无权进行此项操作", ShadowToast.getTextOfLatestToast());
		assertEquals(1L, dbValue("SELECT COUNT(*) FROM T_ZC WHERE ZCID = ?", "Z000021"));
	}

	@Test
	public void lowPhotoQualityCompressesAtTwentyOthersAtHundred() throws Exception {
		SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		// The noise makes JPEG output differ with quality, so a wrong quality changes the bytes.
		Bitmap noisy = image(64, 64, true);
		for (int quality : new int[] { 0, 2 }) {
			SharedPreferencesUtil.saveIntData(app, "lowquality", quality);
			AddActivity add = start(AddActivity.class, null);
			camera(add, noisy);
			// The expected bytes come from the PNG decoded back to a bitmap and then JPEG-encoded,
			// which the app is expected to reproduce exactly.
			byte[] expected = jpeg(BitmapFactory.decodeByteArray(png(noisy), 0, png(noisy).length), quality == 2 ? 20 : 100);
			assertArrayEquals("lowquality " + quality, expected, Files.readAllBytes(new File("/sdcard/0001.png").toPath()));
		}
	}

	@Test
	public void wifiOnlyUploadKeepsALocalCopyOnMobileDataOnly() throws Exception {
		SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		// These preferences preset category, use, source and department, so quantity and name are
		// the only fields the form still needs.
		for (String[] kv : new String[][] { { "LBID", "0101" }, { "YTID", "01" }, { "FID", "01" }, { "bm_id", "01" } }) {
			SharedPreferencesUtil.saveStringData(app, kv[0], kv[1]);
		}
		// the copy's path is a static field: start as a fresh process does
		clearAddActivityPath();
		File copy = new File("/sdcard/img-hashiqi3.jpg");
		// Saves once on wifi and once on mobile data. Only the mobile save must leave the local
		// copy and record its path under the path preference; on wifi the preference stays unset.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
					NetworkInfo.State.CONNECTED));
			AddActivity add = start(AddActivity.class, null);
			camera(add, image(40, 30, false));
			type(add.findViewById(R.id.et_NUMS), "1");
			type(add.findViewById(R.id.et_ZCMC), "网络" + type);
			ShadowToast.reset();
			click(add.findViewById(R.id.iv_save));
			awaitToast("保存成功");
			boolean mobile = type == ConnectivityManager.TYPE_MOBILE;
			assertEquals("network type " + type, mobile, copy.exists());
			assertEquals(mobile ? copy.getPath() : null, SharedPreferencesUtil.getStringData(app, "path", null));
		}
		// The copy holds the 40-wide camera image that was saved over mobile data.
		assertEquals(40, BitmapFactory.decodeFile(copy.getPath()).getWidth());
	}

	// ---------------------------------------------------------------- helpers

	private ListView loaded(final Activity screen, int listId) throws Exception {
		final ListView lv = (ListView) screen.findViewById(listId);
		// Waits until the picker's adapter has more than two rows, meaning its data has arrived,
		// before a row is tapped.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** Opens a picker from its row, waits for its list, taps a row: the picker saves and closes. */
	private void pick(Activity add, int rowId, Class<? extends Activity> cls, int listId, int pos) throws Exception {
		click(add.findViewById(rowId));
		Activity picker = start(cls, started(add, cls));
		tap(loaded(picker, listId), pos);
		awaitFinishing(picker);
	}

	private PopupWindow popup() {
		// Takes the latest popup window the application shadow recorded, and fails the test if
		// none was shown.
		PopupWindow popup = shadowOf((Application) app).getLatestPopupWindow();
		assertNotNull("no popup shown", popup);
		return popup;
	}

	/** Camera: the photo row, "take", then the camera app writes the file it was handed. */
	private void camera(Activity add, Bitmap picture) throws Exception {
		// Registered before the camera starts, because starting it hands the output file to the
		// media provider, which this class answers.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(add.findViewById(R.id.ll_photo));
		click(popup().getContentView().findViewById(R.id.photo_takePhotoBtn));
		Intent request = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		// The camera request names its output file in EXTRA_OUTPUT. Writing the PNG there and
		// returning RESULT_OK with no data is how a camera app reports a capture written to that
		// file.
		File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), png(picture));
		shadowOf(add).receiveResult(request, Activity.RESULT_OK, null);
		// Runs the work posted by the result so the photo is shown and saved before the caller
		// checks it.
		idle();
	}

	/**
	 * The device's media provider, as far as starting the camera needs it: for an app targeting
	 * below 30 the platform hands a file:// EXTRA_OUTPUT to MediaStore.scanFile, which this
	 * answers with the same file.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	private Bitmap shownPhoto(Activity add) {
		return ((BitmapDrawable) ((ImageView) add.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
	}

	private Bitmap image(int w, int h, boolean noisy) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A fixed seed makes the noisy image identical on every call, which the byte comparison of
		// JPEG output relies on.
		Random random = new Random(7);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// nextInt(0xffffff) gives a random RGB value, and the OR adds full alpha. A plain
				// image uses the single colour 0xff2060c0.
				bitmap.setPixel(x, y, noisy ? 0xff000000 | random.nextInt(0xffffff) : 0xff2060c0);
			}
		}
		return bitmap;
	}

	private byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private byte[] jpeg(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	private String clob(Object value) throws Exception {
		// Clob positions start at 1, so getSubString(1, length) reads the whole value. Any
		// non-Clob value is taken as a String.
		return value instanceof java.sql.Clob ? ((java.sql.Clob) value).getSubString(1, (int) ((java.sql.Clob) value).length())
				: (String) value;
	}

	/** Long press on the asset's row: the popup with 删除 / 修改 / 取消. */
	private PopupWindow longPress(ListView lv, String zcid) {
		int pos = position(lv, zcid);
		// position gives -1 for an absent asset, and this assertion rejects 0 as well.
		assertTrue(zcid + " not listed", pos > 0);
		longPress(lv, pos);
		return popup();
	}
}
