// Stand-in for Android-PullToRefresh's PullToRefreshListView (the library is not served):
// a ListView filling the container, with exactly one header view (a small caption), so an
// item's position in the ListView is its adapter row + 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private static final String LABEL_PULL = "下拉刷新";
    private static final String LABEL_REFRESHING = "正在刷新...";

    private TextView headerLabel;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
        // The library builds animated loading layouts with their own pull and refresh labels; this
        // stub's only refresh indicator is this plain text caption.
        headerLabel = new TextView(context);
        headerLabel.setText(LABEL_PULL);
        headerLabel.setGravity(Gravity.CENTER);
        headerLabel.setPadding(pad, pad, pad, pad);
        headerLabel.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Not selectable: tapping the caption gives no item click.
        listView.addHeaderView(headerLabel, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        if (headerLabel != null) {
            headerLabel.setText(refreshing ? LABEL_REFRESHING : LABEL_PULL);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getHeight() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        if (lv.getFirstVisiblePosition() > 0) {
            return false;
        }
        return lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int count = lv.getCount();
        if (lv.getHeight() == 0 || lv.getChildCount() == 0 || count == 0) {
            return true;
        }
        int last = lv.getLastVisiblePosition();
        if (last < count - 1) {
            return false;
        }
        View lastChild = lv.getChildAt(last - lv.getFirstVisiblePosition());
        return lastChild == null || lastChild.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }
}
