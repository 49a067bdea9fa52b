package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import server.FixedAssetsDataService;

/** Starts the data service stand-in on a free port for each test and drives the app as a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected FixedAssetsDataService server;
	protected Context app;

	@Before
	public void startServer() throws Exception {
		server = FixedAssetsDataService.start(0);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds (replies arrive on OkHttp threads). */
	protected void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Waits until the given toast text shows; then forgets the toasts shown, so the same text can be awaited again. */
	protected void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
		ShadowToast.reset();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(View view) {
		assertNotNull(view);
		view.performClick();
		idle();
	}

	protected void type(View field, String text) {
		((EditText) field).setText(text);
	}

	protected String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the given one asked to start, checked by class. */
	protected Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Takes the scanner that the given activity started, shows its camera a frame with the code
	 * drawn as a barcode, and hands the scanner's result back to the activity.
	 */
	protected void scan(Activity from, String code) throws Exception {
		Intent request = started(from, MipcaActivityCapture.class);
		MipcaActivityCapture scanner = start(MipcaActivityCapture.class, request);
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		idle();
	}

	/** Logs in through the login screen, as a user does once the server address is set. */
	protected MainActivity login(String user) throws Exception {
		SharedPreferencesUtil.saveStringData(app, "newUrl", server.url());
		app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
		final LoginActivity login = start(LoginActivity.class, null);
		type(login.findViewById(R.id.et_login_user), user);
		type(login.findViewById(R.id.et_login_pass), "123456");
		click(login.findViewById(R.id.tv_login_btn));
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return start(MainActivity.class, started(login, MainActivity.class));
	}

	/** One value from the stand-in's database. */
	protected Object dbValue(String sql, Object... args) throws Exception {
		PreparedStatement statement = statement(sql, args);
		ResultSet rs = statement.executeQuery();
		Object value = rs.next() ? rs.getObject(1) : null;
		statement.close();
		return value;
	}

	/** Changes rows of the stand-in's database, as another client of the data service would. */
	protected void dbUpdate(String sql, Object... args) throws Exception {
		PreparedStatement statement = statement(sql, args);
		statement.executeUpdate();
		statement.close();
	}

	private PreparedStatement statement(String sql, Object... args) throws Exception {
		PreparedStatement statement = server.connection().prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			statement.setObject(i + 1, args[i]);
		}
		return statement;
	}
}
