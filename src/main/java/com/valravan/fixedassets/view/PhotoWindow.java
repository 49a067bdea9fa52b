/*
 * Inflates photo_window into a popup that is full width and as tall as its content. All three
 * buttons get one listener, which must switch on the clicked view's id. Nothing here calls
 * dismiss, so the listener has to close the window, cancel included.
 */
package com.valravan.fixedassets.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valravan.fixedassets.R;

/**
 * Bottom popup to take a photo or pick one from the gallery. All three buttons go to the
 * caller's listener.
 */
public class PhotoWindow extends PopupWindow {

	public PhotoWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.photo_window, null);
		Button btn_take_photo = (Button) view.findViewById(R.id.photo_takePhotoBtn);
		Button btn_pick_photo = (Button) view.findViewById(R.id.photo_pickPhotoBtn);
		Button btn_cancel = (Button) view.findViewById(R.id.photo_cancelBtn);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input such as Back.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
