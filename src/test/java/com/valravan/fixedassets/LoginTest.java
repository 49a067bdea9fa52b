package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

	@Test
	public void launcherShowsLoginScreen() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("登录", text(login.findViewById(R.id.tv_login_btn)));
		assertTrue(login.findViewById(R.id.et_login_user).isShown());
	}
}
