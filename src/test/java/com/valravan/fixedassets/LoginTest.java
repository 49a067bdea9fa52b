/*
 * Checks the login screen and the screens it opens: the launcher entry, the server setting, logins
 * against the test data service, refused logins, the test image download, the pending photo upload
 * and logging out. Shared preferences carry state across screens: newUrl holds the address each
 * login uses, and a login stores yh_no, Bm_id and three flags, which logging out clears again.
 */
package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class LoginTest extends AppTestCase {

	@Test
	public void launcherShowsLoginScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("登录", text(login.findViewById(R.id.tv_login_btn)));
		assertTrue(login.findViewById(R.id.et_login_user).isShown());
	}

	@Test
	public void serverSettingIsUsedByTheNextLogin() throws Exception {
		notFirstStart();
		LoginActivity login = start(LoginActivity.class, null);
		click(login.findViewById(R.id.tv_set_server));
		Intent request = started(login, SetServerActivity.class);
		SetServerActivity set = start(SetServerActivity.class, request);
		type(set.findViewById(R.id.et_server_url), server.url());
		click(set.findViewById(R.id.btn_server_ok));
		// The setting screen's result code and intent are passed to the login screen by hand, as
		// the system would on returning.
		shadowOf(login).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

		// opened again and left with Back: the saved address stays
		click(login.findViewById(R.id.tv_set_server));
		request = started(login, SetServerActivity.class);
		set = start(SetServerActivity.class, request);
		assertEquals(server.url(), text(set.findViewById(R.id.et_server_url)));
		set.onBackPressed();
		shadowOf(login).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		// Leaving with Back keeps the address saved before.
		assertEquals(server.url(), SharedPreferencesUtil.getStringData(app, "newUrl", null));

		submit(login, "admin", "123456");
		awaitFinishing(login);
		started(login, MainActivity.class);
	}

	@Test
	public void loginOpensMainAndSavesTheUsersRights() throws Exception {
		notFirstStart();
		SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		LoginActivity login = start(LoginActivity.class, null);
		submit(login, "viewer", "123456");
		awaitFinishing(login);
		started(login, MainActivity.class);
		// The viewer account stores its number and Bm_id, with viewflag 1 and the other two flags
		// 0.
		assertEquals("0002", SharedPreferencesUtil.getStringData(app, "yh_no", null));
		assertEquals("02", SharedPreferencesUtil.getStringData(app, "Bm_id", null));
		assertEquals(1, SharedPreferencesUtil.getIntData(app, "viewflag", -1));
		assertEquals(0, SharedPreferencesUtil.getIntData(app, "saveflag", -1));
		assertEquals(0, SharedPreferencesUtil.getIntData(app, "checkflag", -1));
	}

	@Test
	public void refusedLoginsShowTheirMessageAndStay() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		// the very first tap only asks for the server setting
		submit(login, "admin", "123456");
		assertToast("请先进行服务器设置");
		// The first tap also clears the firststart flag, so later taps go on to the real checks.
		assertFalse(app.getSharedPreferences("phone", Context.MODE_PRIVATE).getBoolean("firststart", true));
		// After reset the latest toast is null until a new one shows, so the next check proves a
		// second toast with the same text.
		ShadowToast.reset();
		submit(login, "admin", "123456"); // no address set yet
		assertToast("请先进行服务器设置");
		// Empty account and empty password are reported with no address set, so those checks run
		// before the address check.
		submit(login, "", "123456");
		assertToast("账号不能为空");
		submit(login, "admin", "");
		assertToast("密码不能为空");

		SharedPreferencesUtil.saveStringData(app, "newUrl", "not a url");
		submit(login, "admin", "123456");
		assertToast("服务器配置错误");
		SharedPreferencesUtil.saveStringData(app, "newUrl", "http://127.0.0.1:1");
		submit(login, "admin", "123456");
		awaitToast("网络请求失败，请检查服务器设置");
		// A 200 HTML page in place of a login reply gives its own toast, unlike the service's
		// refusal of a wrong password below.
		HttpServer page = serve(200, "<html>维护中</html>".getBytes("UTF-8"));
		try {
			SharedPreferencesUtil.saveStringData(app, "newUrl", "http://127.0.0.1:" + page.getAddress().getPort());
			submit(login, "admin", "123456");
			awaitToast("账号或密码错误");
		} finally {
			page.stop(0);
		}
		SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		submit(login, "admin", "wrong");
		awaitToast("用户名或密码错误");

		// None of the refusals opened a screen, finished login or stored a user.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(SharedPreferencesUtil.getStringData(app, "yh_no", null));
	}

	@Test
	public void testEntranceDownloadsAndShowsTheImage() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer proxy = serve(200, png.toByteArray());
		// These properties send the JVM's plain HTTP requests to the local server, which answers
		// with the 7x5 PNG. They are cleared in finally so later tests connect directly.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		try {
			LoginActivity login = start(LoginActivity.class, null);
			click(login.findViewById(R.id.tv_test_entrance));
			ImageActivity image = start(ImageActivity.class, started(login, ImageActivity.class));
			awaitToast("图片加载完成.");
			assertEquals("100%", text(image.findViewById(R.id.test_tv)));
			// The progress text reaches 100% and is then hidden.
			assertEquals(View.GONE, image.findViewById(R.id.test_tv).getVisibility());
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.test_iv)).getDrawable();
			// The 7x5 size shows that the served bitmap is the one displayed.
			assertEquals(7, shown.getBitmap().getWidth());
			assertEquals(5, shown.getBitmap().getHeight());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
	}

	@Test
	public void pendingPhotoIsShownAndUploaded() throws Exception {
		File photo = new File(app.getFilesDir(), "pending.png");
		OutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The path preference marks the file as pending, which the upload screen reads.
		SharedPreferencesUtil.saveStringData(app, "path", photo.getAbsolutePath());
		LoginActivity login = start(LoginActivity.class, null);
		click(login.findViewById(R.id.tv_login_upload));
		Intent intent = started(login, ImgUploadActivity.class);

		ImgUploadActivity upload = start(ImgUploadActivity.class, intent);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) upload.findViewById(R.id.iv_upload)).getDrawable();
		assertEquals(6, shown.getBitmap().getWidth());
		assertEquals(View.GONE, upload.findViewById(R.id.tv_upload_null).getVisibility());
		click(upload.findViewById(R.id.bn_upload));
		assertToast("上传成功");
		// A successful upload clears the path and finishes the screen.
		assertNull(SharedPreferencesUtil.getStringData(app, "path", null));
		assertTrue(upload.isFinishing());

		upload = start(ImgUploadActivity.class, intent);
		// Started again with no path, the screen shows its empty text, and the upload button only
		// raises an alert and stays open.
		assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_upload_null).getVisibility());
		assertEquals(View.GONE, upload.findViewById(R.id.tv_upload).getVisibility());
		click(upload.findViewById(R.id.bn_upload));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有要上传的照片", shadowOf(dialog).getMessage().toString());
		assertFalse(upload.isFinishing());
	}

	@Test
	public void logOutForgetsTheUserAndReturnsToLogin() throws Exception {
		MainActivity main = login("admin");
		// rb_circle shows the tab holding the logout button.
		click(main.findViewById(R.id.rb_circle));
		click(main.findViewById(R.id.btn_out));
		assertNull(SharedPreferencesUtil.getStringData(app, "yh_no", null));
		started(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	private void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
