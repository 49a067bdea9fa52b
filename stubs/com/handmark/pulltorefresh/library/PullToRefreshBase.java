// Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is not served):
// a plain container around one scrollable view that watches the touch stream and calls
// OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh when the user pulls the
// content down at its top or up at its bottom. Both directions are always on; no XML
// attributes are read.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /** How far (in dp) a pull must go before it counts. */
    private static final int PULL_THRESHOLD_DP = 40;

    private final T refreshableView;
    private final int touchSlop;
    private final int pullThreshold;

    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;

    private boolean tracking;
    private int pulling = PULL_NONE;
    private float anchorX;
    private float anchorY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the wrapped view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its very top (a pull down may start). */
    protected abstract boolean isReadyForPullStart();

    /** True when the content is scrolled to its very end (a pull up may start). */
    protected abstract boolean isReadyForPullEnd();

    /** Called when a refresh starts (true) or onRefreshComplete() ends it (false). */
    protected void onRefreshingChanged(boolean refreshing) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            onRefreshingChanged(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            tracking = true;
            pulling = PULL_NONE;
            anchorX = ev.getX();
            anchorY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (tracking && pulling == PULL_NONE) {
                float dy = ev.getY() - anchorY;
                float dx = ev.getX() - anchorX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && isReadyForPullStart()) {
                        startPull(PULL_DOWN, ev);
                    } else if (dy < 0 && isReadyForPullEnd()) {
                        startPull(PULL_UP, ev);
                    } else {
                        // The content scrolls with this movement: measure any pull from here.
                        anchorX = ev.getX();
                        anchorY = ev.getY();
                    }
                }
            }
            if (pulling != PULL_NONE) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (pulling != PULL_NONE) {
                int direction = pulling;
                float dy = ev.getY() - anchorY;
                resetTouch();
                if (direction == PULL_DOWN && dy > pullThreshold) {
                    fireRefresh(true);
                } else if (direction == PULL_UP && -dy > pullThreshold) {
                    fireRefresh(false);
                }
                return true;
            }
            resetTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            boolean wasPulling = pulling != PULL_NONE;
            resetTouch();
            if (wasPulling) {
                return true;
            }
            break;
        default:
            break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Keep the gesture coming to this view even when no child takes the down event.
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void startPull(int direction, MotionEvent ev) {
        pulling = direction;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The children lose the rest of this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void resetTouch() {
        tracking = false;
        pulling = PULL_NONE;
    }

    private void fireRefresh(boolean pullDown) {
        if (!refreshing) {
            refreshing = true;
            onRefreshingChanged(true);
        }
        OnRefreshListener2<T> listener = onRefreshListener;
        if (listener == null) {
            return;
        }
        if (pullDown) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
