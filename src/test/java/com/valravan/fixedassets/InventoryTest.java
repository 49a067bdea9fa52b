/*
 * Drives the inventory sheets tab and its three sheet screens with Robolectric, against the data
 * service and database that AppTestCase provides. Each test logs in and opens the tab with
 * sheets(). It then works the screens by clicks, typed text, row taps and scans, and checks list
 * rows, footer totals, dialogs, started intents and stored rows. count() and keyCount() reach a
 * row's count field in the two ways a user can, by a touch or by moving the focus, and both type
 * through typeIntoFocus(). Asset rows start at position 0 and the totals footer is the last
 * adapter item.
 */
package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The inventory sheets tab: list, search, new sheet, open / closed sheet, delete. */
public class InventoryTest extends AppTestCase {

	/**
	 * Intent extra keys of the new-sheet search, read in this order by filters(), so the expected
	 * strings in newSheetDialogFiltersAndClear list eight values in this order.
	 */
	private static final String[] FILTERS = {"zcidString", "cidString", "sidString", "ytidString", "fidString",
			"sybmString", "syrString", "bgrString"};

	/**
	 * Page 1 gives 21 items, 20 sheets after position 0, and pulling page 2 brings 27, so 000026
	 * sits at position 26. A search drops both pages and shows its own first page: 8 items, the 7
	 * matching sheets from 000002 to 000026.
	 */
	@Test
	public void sheetListPagesAndSearches() throws Exception {
		MainActivity main = login("admin");
		final ListView lv = sheets(main);
		assertEquals("000001 盘点未完成 2016-06-08 admin 第1次盘点", sheet(lv, 1));
		assertEquals("000002  2016-06-15 admin 第2次盘点", sheet(lv, 2));
		assertEquals("000003 盘点已结存(盈亏) 2016-06-22 admin 第3次盘点", sheet(lv, 3));
		// The number text of sheet 2 takes 0xFFD32F2F and that of sheet 3 takes 0xFF2E7D32, while
		// open sheet 1 takes neither.
		assertEquals(0xFFD32F2F, colour(lv, 2));
		assertEquals(0xFF2E7D32, colour(lv, 3));
		assertFalse(colour(lv, 1) == 0xFFD32F2F || colour(lv, 1) == 0xFF2E7D32);

		pull(main.findViewById(R.id.ptrlv_content_two), false);
		await(() -> lv.getCount() == 27);
		assertEquals("000026", sheet(lv, 26).split(" ")[0]);

		// "仓库A" only starts with the text; a new search shows its first page though page 2 was pulled
		click(main.findViewById(R.id.iv_search_inventory));
		Dialog search = ShadowDialog.getLatestDialog();
		// with no dates picked, the dialog shows the dates the search uses (000026 is of 2016-11-30)
		assertEquals("2015/11/07 2017/11/07", text(search.findViewById(R.id.tv_start_inventory)) + " "
				+ text(search.findViewById(R.id.tv_stop_inventory)));
		type(search.findViewById(R.id.et_inventory_dialog), "仓库");
		click(search.findViewById(R.id.btn_inventory));
		await(() -> lv.getCount() == 8);
		assertEquals("000002", sheet(lv, 1).split(" ")[0]);
		assertEquals("000026", sheet(lv, 7).split(" ")[0]);
	}

	/**
	 * Eight picks fill the dialog, then the search starts InventoryNewActivity with the picks as
	 * extras. Reopened, the dialog shows the kept picks, and the clear button empties them before
	 * a search by asset code alone.
	 */
	@Test
	public void newSheetDialogFiltersAndClear() throws Exception {
		MainActivity main = login("admin");
		sheets(main);
		click(main.findViewById(R.id.iv_add_inventory));
		Dialog add = ShadowDialog.getLatestDialog();
		pick(add, R.id.ll_dialog_style, 1, R.id.tv_dialog_style, "一号楼202室");
		pick(add, R.id.ll_dialog_sort, 0, R.id.tv_dialog_sort, "(01)房屋及构筑物");
		pick(add, R.id.ll_dialog_quality, 0, R.id.tv_dialog_quality, "办公");
		pick(add, R.id.ll_dialog_use, 0, R.id.tv_dialog_use, "自用");
		pick(add, R.id.ll_dialog_origin, 1, R.id.tv_dialog_origin, "调入");
		pick(add, R.id.ll_dialog_division, 1, R.id.tv_dialog_division, "财务处");
		pick(add, R.id.ll_dialog_employ, 0, R.id.tv_dialog_employ, "王五");
		pick(add, R.id.ll_dialog_keeper, 2, R.id.tv_dialog_keeper, "王五");
		click(add.findViewById(R.id.btn_dialog_search));
		Intent intent = awaitStarted(main, InventoryNewActivity.class);
		// The extras hold the codes of the picked rows, not the labels shown in the dialog.
		assertEquals("01 2 1 01 02 02 E003 E003 ", filters(intent));
		assertEquals(1, intent.getIntExtra("currPosition", 0));
		assertEquals("01010001", assets(start(InventoryNewActivity.class, intent), 1));

		// the dialog shows the kept choices; clearing them leaves no condition in the next search
		click(main.findViewById(R.id.iv_add_inventory));
		add = ShadowDialog.getLatestDialog();
		assertEquals("(01)房屋及构筑物", text(add.findViewById(R.id.tv_dialog_sort)));
		click(add.findViewById(R.id.iv_dialog_clear));
		assertEquals("", text(add.findViewById(R.id.tv_dialog_sort)) + text(add.findViewById(R.id.tv_dialog_keeper)));
		type(add.findViewById(R.id.et_right_content), "69000004");
		click(add.findViewById(R.id.btn_dialog_search));
		intent = awaitStarted(main, InventoryNewActivity.class);
		// getStringExtra gives null for an absent key and StringBuilder.append writes it as
		// "null", so all eight extras are unset after the clear.
		assertEquals("null null null null null null null null ", filters(intent));
		assertEquals("69000004", intent.getStringExtra("search_right_content"));
		assertEquals("02020001", assets(start(InventoryNewActivity.class, intent), 1));
	}

	@Test
	public void newSheetCountedByTypingAndScanningIsSaved() throws Exception {
		// Chosen before login; the stored hour checked at the end is matched against it.
		eveningTimeZone();
		MainActivity main = login("admin");
		sheets(main);
		click(main.findViewById(R.id.iv_add_inventory));
		Dialog add = ShadowDialog.getLatestDialog();
		type(add.findViewById(R.id.et_right_content), "6900000");
		click(add.findViewById(R.id.btn_dialog_search));
		// Touch mode makes a tap give focus the way it does on a device, which count() depends on.
		new Instrumentation().setInTouchMode(true);
		ActivityController<InventoryNewActivity> controller = Robolectric
				.buildActivity(InventoryNewActivity.class, awaitStarted(main, InventoryNewActivity.class)).setup();
		final InventoryNewActivity sheet = controller.get();
		final ListView lv = (ListView) sheet.findViewById(R.id.listView_inventory_new);
		assertEquals("01010001 02020001 03020001", assets(sheet, 3));
		// The new sheet takes the number after the 26 existing sheets.
		await(() -> text(sheet.findViewById(R.id.inventory_markid_new)).equals("PD000027"));
		assertEquals("0 0 0", counts(lv, 3));
		// The third footer field is the counted total: 3+0+0 = 3 after row 0 gets 3, and 3+0+4 = 7
		// after row 2 gets 4.
		assertEquals("admin 7 0 0 0", totals(lv));
		count(lv, 0, "3");
		assertEquals("admin 7 3 1 -5", totals(lv));
		// a count field reached without a touch, as by keyboard navigation, takes the count typed
		keyCount(lv, 2, "4");
		assertEquals("admin 7 7 1 -1", totals(lv));
		// an emptied count counts from 0 when its asset is scanned, and is saved as 0
		keyCount(lv, 1, "");

		click(sheet.findViewById(R.id.inventory_one_new));
		// the data service is busy: while the reload after the scan is pending, the list lays out its rows and a save sends them
		synchronized (server.connection()) {
			scan(controller, "69000004");
			assertScanDialog("[1]");
			// Four items are the three asset rows and the footer. 69000004 matches row 1
			// (02020001), so the scan raised that row instead of adding one.
			assertEquals(4, lv.getAdapter().getCount());
			assertEquals("3 1 4", counts(lv, 3));
			keyCount(lv, 2, "");
			save(sheet, R.id.inventory_two_new, 0);
		}
		awaitToast("保存成功");
		assertTrue(sheet.isFinishing());
		// Save option 0 leaves the sheet at pd_status 0; option 1, in the open-sheet test, sets 2.
		assertEquals(0, dbValue("SELECT pd_status FROM T_PD WHERE pdbh = ? AND pdr = ?", "000027", "0001"));
		assertTrue(((String) dbValue("SELECT FORMATDATETIME(pd_date, 'HH') FROM T_PD WHERE pdbh = ?", "000027")).matches("1[89]"));
		// Trace: row 0 was typed 3, row 1 was emptied and then scanned once to give 1, and row 2
		// was typed 4 and then emptied, which stores 0.
		assertEquals("Z000001:3 Z000004:1 Z000007:0", dbValue("SELECT LISTAGG(zcid || ':' || pd_num, ' ')"
				+ " WITHIN GROUP (ORDER BY zcid) FROM T_PDMX WHERE pdbh = ?", "000027"));
	}

	@Test
	public void openSheetCountedScannedAndSavedAsDraftThenClosed() throws Exception {
		MainActivity main = login("admin");
		ListView sheets = sheets(main);
		pull(main.findViewById(R.id.ptrlv_content_two), false);
		await(() -> sheets.getCount() == 27);
		tap(sheets, 1);
		Intent intent = started(main, InventoryActivity.class);
		// The tapped sheet's number, its date and its list position go to the screen as extras.
		assertEquals("000001 2016-06-08T09:00:00 1", intent.getStringExtra("pdbh") + " "
				+ intent.getStringExtra("pd_date") + " " + intent.getIntExtra("currPosition", 0));
		new Instrumentation().setInTouchMode(true);
		ActivityController<InventoryActivity> controller = Robolectric.buildActivity(InventoryActivity.class, intent).setup();
		InventoryActivity sheet = controller.get();
		final ListView lv = (ListView) sheet.findViewById(R.id.listView_inventory);
		await(() -> lv.getCount() == 4);
		assertEquals("PD000001 2016-06-08", text(sheet.findViewById(R.id.inventory_markid)) + " "
				+ text(sheet.findViewById(R.id.inventory_time)));
		// Before any change the footer shows 1 counted out of 8.
		assertEquals("admin 8 1 0 -7", totals(lv));

		// the last row is not drawn yet when its barcode is read; a later resume adds nothing more
		assertTrue(lv.getLastVisiblePosition() < 2);
		click(sheet.findViewById(R.id.inventory_one));
		// the data service is busy: while the reload after the scan is pending, the rows stay to count and save
		synchronized (server.connection()) {
			scan(controller, "69000010");
			assertScanDialog("[1]");
			assertEquals(4, lv.getAdapter().getCount());
			controller.pause().resume();
			assertEquals("02020001 03020001 01020002", assets(sheet, 3));
			// 69000010 is the code of row 2 (01020002), which went from 0 to 1.
			assertEquals("1 0 1", counts(lv, 3));
			count(lv, 1, "5");
			assertEquals("1 5 1", counts(lv, 3));
			// The counted total follows the rows: 1+5+1 = 7 out of 8.
			assertEquals("admin 8 7 1 -2", totals(lv));
			save(sheet, R.id.inventory_two, 0);
		}
		awaitToast("保存成功");
		assertTrue(sheet.isFinishing());
		assertEquals(0, dbValue("SELECT pd_status FROM T_PD WHERE pdbh = ?", "000001"));
		// Ordered by mxid, the stored counts come back in the row order shown on screen.
		assertEquals("1 5 1", dbValue("SELECT LISTAGG(pd_num, ' ') WITHIN GROUP (ORDER BY mxid) FROM T_PDMX WHERE pdbh = ?", "000001"));

		// back on the sheet list after paging, it shows page 1 again
		returnTo(main);
		await(() -> sheets.getCount() == 21);

		controller = Robolectric.buildActivity(InventoryActivity.class, intent).setup();
		InventoryActivity again = controller.get();
		ListView againLv = (ListView) again.findViewById(R.id.listView_inventory);
		// Reopened, the screen shows the draft counts saved above.
		assertEquals("1 5 1", counts(againLv, 3));
		keyCount(againLv, 2, "3");
		// an emptied count counts from 0 when its asset is scanned, and is saved as 0
		keyCount(againLv, 0, "");
		click(again.findViewById(R.id.inventory_one));
		scan(controller, "69000004");
		assertScanDialog("[1]");
		keyCount(againLv, 1, "");
		save(again, R.id.inventory_two, 1);
		awaitFinishing(again);
		assertEquals(2, dbValue("SELECT pd_status FROM T_PD WHERE pdbh = ?", "000001"));
		// Trace: row 0 was emptied and then scanned to give 1, row 1 was emptied to give 0, and
		// row 2 was typed 3. Option 1 moved the sheet to pd_status 2.
		assertEquals("1 0 3", dbValue("SELECT LISTAGG(pd_num, ' ') WITHIN GROUP (ORDER BY mxid) FROM T_PDMX WHERE pdbh = ?", "000001"));
	}

	@Test
	public void closedSheetShowsItsCountsAndTotals() throws Exception {
		MainActivity main = login("admin");
		ListView sheets = sheets(main);
		tap(sheets, 3);
		Intent intent = started(main, InventoredActivity.class);
		final ListView lv = (ListView) start(InventoredActivity.class, intent).findViewById(R.id.listView_inventored);
		// Five items: a header at 0 with the sheet number and date, three asset rows, and the
		// footer.
		await(() -> lv.getCount() == 5);
		View header = lv.getAdapter().getView(0, null, lv);
		assertEquals("PD000003 2016-06-22", text(header.findViewById(R.id.inventored_markid)) + " "
				+ text(header.findViewById(R.id.inventored_time)));
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView diff = (TextView) row.findViewById(R.id.tv_old_numed);
			rows.append(text(row.findViewById(R.id.tv_content_zcbhed))).append(':')
					.append(text(row.findViewById(R.id.tv_content_numsed))).append(':')
					.append(text(row.findViewById(R.id.et_pd_numed))).append(':').append(text(diff))
					.append(diff.getCurrentTextColor() == 0xFF2E7D32 ? "g " : "r ");
		}
		// Each entry holds the asset number, two counts, their difference and a colour mark. The
		// difference is the third field minus the second: 4-3 = 1, 2-2 = 0, 0-1 = -1. Only the
		// positive one takes 0xFF2E7D32, so a zero difference is marked r like a negative one.
		assertEquals("01020002:3:4:1g 02030002:2:2:0r 040002:1:0:-1r ", rows.toString());
		// The fourth and fifth footer fields match the positive and the negative differences, 1
		// and -1.
		assertEquals("admin 6 6 1 -1", totals(lv));

		// an error page from the data service leaves the screen open without rows
		InventoredActivity failed = onErrorPage(() -> start(InventoredActivity.class, intent));
		assertNull(((ListView) failed.findViewById(R.id.listView_inventored)).getAdapter());
	}

	@Test
	public void deletesAnOpenSheetButNotAClosedOne() throws Exception {
		MainActivity main = login("admin");
		final ListView lv = sheets(main);
		// The negative button of the confirm dialog does the delete. Sheet 000001 leaves both the
		// table and the list, leaving 20 items with 000002 at position 1.
		longPress(lv, 1, DialogInterface.BUTTON_NEGATIVE);
		awaitToast("删除成功");
		assertEquals(0L, dbValue("SELECT COUNT(*) FROM T_PD WHERE pdbh = ?", "000001"));
		assertEquals(20, lv.getCount());
		assertEquals("000002", sheet(lv, 1).split(" ")[0]);

		longPress(lv, 2, DialogInterface.BUTTON_NEGATIVE);
		awaitToast("该盘点单号已结存，不能删除");
		// The refused delete leaves 000003 in the table and on the list, now at position 2.
		assertEquals(1L, dbValue("SELECT COUNT(*) FROM T_PD WHERE pdbh = ?", "000003"));
		assertEquals("000003", sheet(lv, 2).split(" ")[0]);
	}

	@Test
	public void sheetTabBranches() throws Exception {
		MainActivity main = login("admin");
		final ListView lv = sheets(main);
		// a sheet of status 1 is not open: it shows read-only
		tap(lv, 2);
		assertEquals("000002", started(main, InventoredActivity.class).getStringExtra("pdbh"));

		// a new-sheet search that finds no asset opens nothing
		click(main.findViewById(R.id.iv_add_inventory));
		Dialog add = ShadowDialog.getLatestDialog();
		type(add.findViewById(R.id.et_right_content), "无此资产");
		click(add.findViewById(R.id.btn_dialog_search));
		awaitToast("数据未找到，请重新查找");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void openSheetScanOfAnotherAssetAndBack() throws Exception {
		MainActivity main = login("admin");
		ListView sheets = sheets(main);
		tap(sheets, 1);
		Intent intent = started(main, InventoryActivity.class);
		ActivityController<InventoryActivity> controller = Robolectric.buildActivity(InventoryActivity.class, intent).setup();
		final InventoryActivity sheet = controller.get();
		final ListView lv = (ListView) sheet.findViewById(R.id.listView_inventory);
		await(() -> lv.getCount() == 4);
		click(sheet.findViewById(R.id.inventory_one));
		// 69000005 matches no row of this sheet, so a question dialog appears. Its negative button
		// starts MipcaActivityCapture again, and the rows keep their counts.
		scan(controller, "69000005");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该资产未在当前盘点单，是否继续盘点?", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		started(sheet, MipcaActivityCapture.class);
		await(() -> lv.getCount() == 4);
		assertEquals("1 0 0", counts(lv, 3));

		click(sheet.findViewById(R.id.inventory_back));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定返回吗", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(sheet.isFinishing());

		// an error page from the data service leaves the sheet and the sheets tab without rows
		InventoryActivity failed = onErrorPage(() -> start(InventoryActivity.class, intent));
		assertNull(((ListView) failed.findViewById(R.id.listView_inventory)).getAdapter());
		MainActivity other = onErrorPage(() -> start(MainActivity.class, null));
		assertEquals(-1, rows(((PullToRefreshListView) other.findViewById(R.id.ptrlv_content_two)).getRefreshableView()));
	}

	// ---------------------------------------------------------------- helpers

	/** Opens a screen while the data service answers every call with an error page, and waits for its reply. */
	private <T> T onErrorPage(Callable<T> open) throws Exception {
		// A second local server answers 500 with an HTML body. newUrl points at it only for the
		// call and is set back to the main server in finally, so the rest of the test reaches good
		// data again.
		HttpServer page = serve(500, "<html>服务器错误</html>".getBytes("UTF-8"));
		try {
			SharedPreferencesUtil.saveStringData(app, "newUrl", "http://127.0.0.1:" + page.getAddress().getPort());
			T opened = open.call();
			// The newest dialog after opening is taken as the screen's loading dialog. Once it
			// closes, the sleep and idle() give the screen time to handle the reply before it is
			// returned.
			Dialog loading = ShadowDialog.getLatestDialog();
			await(() -> !loading.isShowing());
			Thread.sleep(200);
			idle();
			return opened;
		} finally {
			page.stop(0);
			SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		}
	}

	/** Opens the sheets tab and waits for its first page. */
	private ListView sheets(MainActivity main) throws Exception {
		// rb_organization is the button that shows the sheets tab.
		click(main.findViewById(R.id.rb_organization));
		final ListView lv = ((PullToRefreshListView) main.findViewById(R.id.ptrlv_content_two)).getRefreshableView();
		// 21 items: the 20 sheets of page 1 and the item at position 0.
		await(() -> lv.getCount() == 21);
		return lv;
	}

	private String sheet(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		// Joins the five row texts with spaces; an empty state field leaves two spaces, as for
		// 000002.
		return text(row.findViewById(R.id.tv_inventory_number)) + " " + text(row.findViewById(R.id.tv_inventory_state))
				+ " " + text(row.findViewById(R.id.tv_inventored_date)) + " " + text(row.findViewById(R.id.tv_inventored_man))
				+ " " + text(row.findViewById(R.id.tv_inventored_detail));
	}

	private int colour(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_inventory_number))
				.getCurrentTextColor();
	}

	private void longPress(ListView lv, int position, int button) {
		// The long press must raise the delete question, whose given button is then clicked.
		longPress(lv, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(button));
	}

	/** Opens one picker of the new-sheet dialog, waits for its list and taps a row. */
	private void pick(Dialog add, int row, final int index, int label, String shown) throws Exception {
		click(add.findViewById(row));
		Dialog picker = ShadowDialog.getLatestDialog();
		final ListView lv = (ListView) picker.findViewById(R.id.listview_asset_style);
		// The picker fills its list after opening, so this waits until the row at index exists.
		await(() -> lv.getAdapter() != null && lv.getCount() > index);
		tap(lv, index);
		// The tap must both close the picker and write its label into the new-sheet dialog.
		assertFalse(picker.isShowing());
		assertEquals(shown, text(add.findViewById(label)));
	}

	private Intent awaitStarted(final Activity from, Class<?> cls) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so started() can still take and check
		// it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return started(from, cls);
	}

	private String filters(Intent intent) {
		StringBuilder s = new StringBuilder();
		for (String key : FILTERS) {
			s.append(intent.getStringExtra(key)).append(' ');
		}
		return s.toString();
	}

	/** Waits for the given number of rows of a sheet screen and gives their asset numbers. */
	private String assets(Activity sheet, final int rows) throws Exception {
		final ListView lv = (ListView) sheet.findViewById(sheet instanceof InventoryNewActivity
				? R.id.listView_inventory_new : R.id.listView_inventory);
		// The expected count is rows + 1 because the footer is the last item.
		await(() -> lv.getCount() == rows + 1);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows; i++) {
			s.append(i == 0 ? "" : " ").append(text(visibleRow(lv, i).findViewById(R.id.tv_content_zcbh)));
		}
		return s.toString();
	}

	/** The drawn view of a row, scrolled into sight as the user would. */
	private View visibleRow(ListView lv, int position) {
		// getChildAt only reaches drawn rows, so a row out of sight is first selected and laid out
		// with idle(). Its child index is its position minus the first visible one.
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			idle();
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	private String counts(ListView lv, int rows) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows; i++) {
			s.append(i == 0 ? "" : " ").append(text(visibleRow(lv, i).findViewById(R.id.et_pd_num)));
		}
		return s.toString();
	}

	/** Taps a row's count field through the window in touch mode, and types the count into the view holding the focus then. */
	private void count(ListView lv, int position, String value) {
		Activity sheet = (Activity) lv.getContext();
		View field = visibleRow(lv, position).findViewById(R.id.et_pd_num);
		// Each array receives a view's x and y within the window.
		int[] at = new int[2], top = new int[2];
		field.getLocationInWindow(at);
		lv.getLocationInWindow(top);
		// a row is taller than the screen: the user scrolls its field to the list's top
		lv.scrollListBy(at[1] - top[1]);
		idle();
		// Scrolling lays the rows out again and may reuse row views, so the field is looked up
		// afresh.
		field = visibleRow(lv, position).findViewById(R.id.et_pd_num);
		field.getLocationInWindow(at);
		float x = at[0] + field.getWidth() / 2f, y = at[1] + field.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A DOWN and UP at the field's centre go through the activity like a real tap, so the
		// list's own touch and focus handling runs.
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// The text goes to whatever holds focus after the tap, so a tap that left the focus
		// elsewhere shows up as wrong counts.
		typeIntoFocus(sheet, value);
	}

	/** Moves the focus to a row's count field without a touch, as keyboard navigation does, and types the count. */
	private void keyCount(ListView lv, int position, String value) {
		visibleRow(lv, position).findViewById(R.id.et_pd_num).requestFocus();
		idle();
		typeIntoFocus((Activity) lv.getContext(), value);
	}

	private void typeIntoFocus(Activity sheet, String value) {
		// Selecting all before committing replaces the whole field; an empty value leaves it
		// empty.
		InputConnection input = sheet.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo());
		input.performContextMenuAction(android.R.id.selectAll);
		input.commitText(value, 1);
		idle();
	}

	private String totals(ListView lv) {
		// The footer is the adapter's last item; its five texts are joined in the order the tests
		// expect.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		return text(footer.findViewById(R.id.list_name)) + " " + text(footer.findViewById(R.id.list_nums)) + " "
				+ text(footer.findViewById(R.id.list_pd_num)) + " " + text(footer.findViewById(R.id.list_big_num)) + " "
				+ text(footer.findViewById(R.id.list_small_num));
	}

	/** The sheet goes to the background for the scanner and comes back with its result. */
	private void scan(ActivityController<? extends Activity> controller, String code) throws Exception {
		// The pause and resume around the scan match the sheet going to the background for the
		// scanner.
		controller.pause();
		scan(controller.get(), code);
		controller.resume();
		idle();
	}

	private void assertScanDialog(String count) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示消息", shadowOf(dialog).getTitle().toString());
		// The message is also the failure text, so a mismatch shows what the dialog said.
		assertTrue(shadowOf(dialog).getMessage().toString(), shadowOf(dialog).getMessage().toString().contains(count));
	}

	private void save(Activity sheet, int button, int option) {
		click(sheet.findViewById(button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择保存方式", shadowOf(dialog).getTitle().toString());
		// The item index picks the save option; the tests use 0 and 1.
		shadowOf(dialog).clickOnItem(option);
		idle();
	}
}
