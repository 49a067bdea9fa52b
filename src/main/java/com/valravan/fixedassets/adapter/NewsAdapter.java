/*
 * Reports zero rows, so a list bound to it never asks for a view. getItem and getView return null,
 * and the context passed in is not kept.
 */
package com.valravan.fixedassets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the draft news page; it holds no rows yet.
 */
public class NewsAdapter extends BaseAdapter {

	public NewsAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
