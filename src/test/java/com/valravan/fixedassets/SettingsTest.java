package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravan.fixedassets.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tab: the three switches and what they change, photo quality, user info, about. */
public class SettingsTest extends AppTestCase {

	@Test
	public void switchesAndQualityAreSavedAndTakeEffect() throws Exception {
		// a fresh app process: no photo copy kept by an earlier add form
		clearAddActivityPath();
		MainActivity main = login("admin");
		awaitRows(assetList(main), 20);
		click(main.findViewById(R.id.rb_circle));
		assertEquals("设置", text(main.findViewById(R.id.header_title)));

		assertEquals("高", text(main.findViewById(R.id.tv_photo_quality)));
		click(main.findViewById(R.id.rl_photo_quality));
		AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("图片质量", shadowOf(quality).getTitle().toString());
		assertEquals("[高, 中, 低]", java.util.Arrays.toString(shadowOf(quality).getItems()));
		shadowOf(quality).clickOnItem(2);
		assertEquals("低", text(main.findViewById(R.id.tv_photo_quality)));
		assertEquals("低", pref("zcquality"));
		assertEquals(2, intPref("lowquality"));

		// all three off: auto-number (intnumber 5), list images (intlist 5), wifi-only upload (intupload 0)
		toggleSwitches(main);
		assertEquals("5 5 0", intPref("intnumber") + " " + intPref("intlist") + " " + intPref("intupload"));

		// add form without auto-number: the stored number is not offered, the typed one is saved;
		// nothing is kept for a later upload
		Activity form = addForm(main);
		assertEquals("", text(form.findViewById(R.id.et_asset_num)));
		type(form.findViewById(R.id.et_asset_num), "ZB-0001");
		save(form, "手填编号");
		assertEquals("ZB-0001", dbValue("SELECT ZCBH FROM T_ZC WHERE ZCMC = ?", "手填编号"));
		assertNull(pref("path"));

		// the list loads no photos once it starts again (it reads the switch in MapFragment.onStart)
		main = login("admin");
		ListView lv = assetList(main);
		awaitRows(lv, 20);
		View first = row(lv, 0); // Z000001 has a photo
		pull(main.findViewById(R.id.map_rlv_home_content), true);
		awaitRows(lv, 20);
		assertNull(((ImageView) first.findViewById(R.id.iv_list_image)).getDrawable());

		// all three on again: the stored number fills the form and is saved
		click(main.findViewById(R.id.rb_circle));
		toggleSwitches(main);
		assertEquals("0 0 5", intPref("intnumber") + " " + intPref("intlist") + " " + intPref("intupload"));
		form = addForm(main);
		assertEquals("01010005", text(form.findViewById(R.id.et_asset_num)));
		save(form, "自动编号");
		assertEquals("01010005", dbValue("SELECT ZCBH FROM T_ZC WHERE ZCMC = ?", "自动编号"));
	}

	@Test
	public void userInfoAndAbout() throws Exception {
		MainActivity main = login("admin");
		click(main.findViewById(R.id.rb_circle));
		click(main.findViewById(R.id.rl_information_information));
		Activity user = start(UsermessageActivity.class, started(main, UsermessageActivity.class));
		assertEquals("0001", text(user.findViewById(R.id.tv_user_no)));
		assertEquals("admin", text(user.findViewById(R.id.tv_user_name)));
		assertEquals("A001", text(user.findViewById(R.id.tv_user_code)));
		assertEquals("行政办公室", text(user.findViewById(R.id.tv_user_department)));

		click(main.findViewById(R.id.rl_about));
		Activity about = start(AboutActivity.class, started(main, AboutActivity.class));
		assertTrue(texts(about.getWindow().getDecorView()).contains("固定资产管理"));
		assertTrue(text(about.findViewById(R.id.tv_about_version)).endsWith("1.0"));
	}

	private void toggleSwitches(MainActivity main) {
		click(main.findViewById(R.id.number_slip_btn));
		click(main.findViewById(R.id.list_slip_btn));
		click(main.findViewById(R.id.upload_slip_btn));
	}

	/** Opens the add form from the asset tab, with the choices the picker screens store. */
	private Activity addForm(MainActivity main) {
		click(main.findViewById(R.id.rb_map));
		click(main.findViewById(R.id.iv_add_main));
		Intent intent = started(main, AddActivity.class);
		String[] picked = { "LBID", "0101", "ZCLB", "办公用房", "assetnumString", "01010005", "YTID", "01",
				"FID", "01", "bm_id", "01", "JL", "栋" };
		for (int i = 0; i < picked.length; i += 2) {
			SharedPreferencesUtil.saveStringData(app, picked[i], picked[i + 1]);
		}
		return start(AddActivity.class, intent);
	}

	private void save(Activity form, String name) throws Exception {
		type(form.findViewById(R.id.et_ZCMC), name);
		type(form.findViewById(R.id.et_NUMS), "1");
		click(form.findViewById(R.id.iv_save));
		awaitToast("保存成功");
	}

	private String pref(String key) {
		return SharedPreferencesUtil.getStringData(app, key, null);
	}

	private int intPref(String key) {
		return SharedPreferencesUtil.getIntData(app, key, -1);
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}
}
