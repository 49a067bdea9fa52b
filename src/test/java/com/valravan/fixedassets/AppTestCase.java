package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.valravan.fixedassets.bean.HomeBean;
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
import java.net.InetSocketAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.FixedAssetsDataService;

/** Starts the data service stand-in on a free port for each test and drives the app as a user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected FixedAssetsDataService server;
	protected Context app;
	private TimeZone zone;

	@Before
	public void startServer() throws Exception {
		server = FixedAssetsDataService.start(0);
		app = RuntimeEnvironment.getApplication();
		zone = TimeZone.getDefault();
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Moves the default time zone to where it is now past 18 o'clock, which a 12-hour clock shows as 06. */
	protected void eveningTimeZone() {
		int offset = 18 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "evening"));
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
		notFirstStart();
		LoginActivity login = start(LoginActivity.class, null);
		submit(login, user, "123456");
		awaitFinishing(login);
		return start(MainActivity.class, started(login, MainActivity.class));
	}

	/** Marks the app as started before, so the login screen no longer asks for the server setting first. */
	protected void notFirstStart() {
		app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
	}

	/** Types the user and password on the login screen and taps its login button. */
	protected void submit(LoginActivity login, String user, String password) {
		type(login.findViewById(R.id.et_login_user), user);
		type(login.findViewById(R.id.et_login_pass), password);
		click(login.findViewById(R.id.tv_login_btn));
	}

	/** The user comes back to the given activity from a screen it started. */
	protected void returnTo(Activity activity) {
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(activity);
		host.callActivityOnStop(activity);
		host.callActivityOnRestart(activity);
		host.callActivityOnStart(activity);
		host.callActivityOnResume(activity);
	}

	/** Waits until the given activity is finishing. */
	protected void awaitFinishing(final Activity activity) throws Exception {
		await(() -> activity.isFinishing());
	}

	/** Clears the photo path AddActivity keeps in a static field, as a fresh app process starts. */
	protected static void clearAddActivityPath() throws Exception {
		Field path = AddActivity.class.getDeclaredField("path");
		path.setAccessible(true);
		path.set(null, null);
	}

	/** The list of the asset tab; its rows start at position 1, after the header. */
	protected static ListView assetList(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.map_rlv_home_content)).getRefreshableView();
	}

	/** The list of the asset tab, once it shows at least one row. */
	protected ListView loadedAssetList(MainActivity main) throws Exception {
		final ListView lv = assetList(main);
		await(() -> lv.getAdapter() != null && lv.getCount() > 1);
		return lv;
	}

	/** The rows of a list with one header: -1 before it has an adapter. */
	protected static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 1;
	}

	/** Waits until a list with one header holds exactly n rows. */
	protected void awaitRows(final ListView lv, final int n) throws Exception {
		await(() -> rows(lv) == n);
	}

	/** A row as the list draws it (ListView position = row + 1, after the header). */
	protected static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/** The position of the asset's row in the asset list, or -1 when it is not listed. */
	protected static int position(ListView lv, String zcid) {
		for (int pos = 1; pos < lv.getCount(); pos++) {
			Object item = lv.getItemAtPosition(pos);
			if (item instanceof HomeBean.Infos && zcid.equals(((HomeBean.Infos) item).ZCID)) {
				return pos;
			}
		}
		return -1;
	}

	/** Taps the list's row at the given position. */
	protected void tap(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
		idle();
	}

	/** Long press on the list's row at the given position (the list stands in for the pressed view). */
	protected void longPress(ListView lv, int position) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv, position, lv.getItemIdAtPosition(position));
		idle();
	}

	/** Drags the list down to refresh it, or up from its last row for the next page. */
	protected void pull(PullToRefreshListView ptr, boolean down) {
		if (!down) {
			ListView lv = ptr.getRefreshableView();
			lv.setSelection(lv.getCount() - 1);
			idle();
		}
		int from = down ? 100 : 400, to = down ? 400 : 100;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, to, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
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

	/** A local HTTP server answering every path with the given status and body. */
	protected static HttpServer serve(final int status, final byte[] body) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return http;
	}

	private PreparedStatement statement(String sql, Object... args) throws Exception {
		PreparedStatement statement = server.connection().prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			statement.setObject(i + 1, args[i]);
		}
		return statement;
	}
}
