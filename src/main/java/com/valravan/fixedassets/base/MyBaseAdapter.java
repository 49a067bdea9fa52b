package com.valravan.fixedassets.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's own list (kept, not copied). Subclasses write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	public Context context;
	public List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
