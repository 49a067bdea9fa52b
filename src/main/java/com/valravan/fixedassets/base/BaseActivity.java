/*
 * Base for screens: onCreate hides the title bar, stores the application context in context, then
 * calls the subclass hooks loadView and initView in that order.
 */
package com.valravan.fixedassets.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public abstract class BaseActivity extends FragmentActivity {

	public Context context;

	/**
	 * 当activity被创建是触发
	 * 
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this runs before both
		// subclass hooks.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = getApplicationContext();
		loadView();
		// 动态加载
		initView();
	}

	protected abstract void loadView();

	/**
	 * 子类实现该方法扩展布局
	 */
	protected abstract void initView();

}
