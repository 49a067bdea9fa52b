/*
 * Inflates select_pic_popup into a popup that is full width and as tall as its content. All three
 * buttons get one shared listener, which has to tell them apart by view id. Nothing here calls
 * dismiss, so the caller's listener must close the window, cancel included.
 */
package com.valravan.fixedassets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * Bottom popup with delete / amend / cancel. All three buttons go to the caller's listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		Button pop_delete = (Button) view.findViewById(R.id.pop_delete);
		Button pop_add = (Button) view.findViewById(R.id.pop_add);
		Button pop_cancel = (Button) view.findViewById(R.id.pop_cancel);
		pop_delete.setOnClickListener(itemsOnClick);
		pop_add.setOnClickListener(itemsOnClick);
		pop_cancel.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key input such as Back.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
