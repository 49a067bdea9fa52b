/*
 * Keeps one checked flag that onDraw renders as a pill-shaped track with a round knob.
 * onTouchEvent calls performClick on finger-up. performClick toggles the flag, redraws and
 * notifies the listener, so accessibility clicks behave like taps. setCheck sets the flag without
 * calling the listener.
 */
package com.valravan.fixedassets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a green track when on, grey when off, with a white knob at the matching end.
 * setCheck only redraws; a tap flips the state and tells the listener.
 */
public class SlipButton extends View {

	private boolean checked;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 by 28 dp, for example 156 by 84 px at density 3. resolveSize lets
		// an exact or smaller parent spec override it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// With h = 84 the radius is 42, so the knob centre sits 42 px from the chosen end, and its
		// radius of 39 leaves a 3 px rim.
		float cx = checked ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returns true for every action so the view keeps receiving the gesture through ACTION_UP.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(checked);
		}
		return true;
	}

	public void setCheck(boolean isChecked) {
		checked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

}
