package com.valravan.fixedassets.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for tab pages. context is the hosting activity; initView builds the view, and initData runs
 * once that view exists.
 */
public abstract class BaseFragment extends Fragment {

	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	/**
	 * 子类实现该方法返回布局
	 */
	public abstract View initView(LayoutInflater inflater);

	/**
	 * 子类实现该方法加载数据
	 */
	public abstract void initData(Bundle savedInstanceState);

}
