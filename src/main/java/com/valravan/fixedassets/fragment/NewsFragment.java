/*
 * Builds the messages screen: a pull-to-refresh list backed by NewsAdapter, plus header icons for
 * search, QR scanning and adding an asset. A long press on a row opens a bottom popup whose
 * buttons lead to a delete confirmation, open AddActivity with that row's id, or just close it.
 * The scan icon starts the capture screen for a result, and onActivityResult shows the returned
 * text as a toast. initView builds the list; initData, which runs later, looks up the header views
 * through getView().
 */
package com.valravan.fixedassets.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valravan.fixedassets.AddActivity;
import com.valravan.fixedassets.MipcaActivityCapture;
import com.valravan.fixedassets.NewsSearchActivity;
import com.valravan.fixedassets.R;
import com.valravan.fixedassets.SelectPicPopupWindow;
import com.valravan.fixedassets.adapter.NewsAdapter;
import com.valravan.fixedassets.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 消息模块
 *
 */
public class NewsFragment extends BaseFragment {
    private TextView header_title;
    private ImageView iv_search;
    private ImageView iv_qr_code;
    private ImageView iv_add;
    private PullToRefreshListView ptrlv;
    private NewsAdapter newsAdapter;
    private Intent intent;
    /**
     * This is replaced on every long press. The click listener dismisses whichever popup is
     * current.
     */
    private SelectPicPopupWindow menuWindow; // 自定义弹出框
    /**
     * onActivityResult matches this request code to recognise the scan result.
     */
    private static final int SCANNING_REQUEST_CODE = 1;




    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv_content);
        newsAdapter = new NewsAdapter(context);
        ptrlv.setAdapter(newsAdapter);
        // The long-press listener goes on the inner ListView from getRefreshableView(), because
        // the pull-to-refresh wrapper is not itself the AdapterView.
        ptrlv.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                Log.e("TAG", position+"");
                // 自定义弹出框
                menuWindow = new SelectPicPopupWindow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏弹出框
                        menuWindow.dismiss();
                        // Since the popup is dismissed first, every choice closes it, and
                        // pop_cancel needs no other work.
                        switch (v.getId()) {
                            case R.id.pop_delete:
                                getDelete();
                                Log.e("TAG", "pop_delete");
                                break;
                            case R.id.pop_add:
                                intent = new Intent(getActivity(), AddActivity.class);
                                // The row's adapter id, captured from the long-click arguments, is
                                // sent as a decimal string under etItemId.
                                intent.putExtra("etItemId", String.valueOf(id));
                                context.startActivity(intent);
                                Log.e("TAG", "pop_add");
                                break;
                            case R.id.pop_cancel:
                                Log.e("TAG", "pop_cancel");
                                break;
                        }
                    }
                });
                // The popup is anchored to the pressed row's window at bottom centre. Returning
                // false leaves the long click unconsumed.
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return false;
            }
        });
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        header_title = (TextView) getView().findViewById(R.id.header_title_news);
        iv_search = (ImageView) getView().findViewById(R.id.iv_search_news);
        iv_qr_code = (ImageView) getView().findViewById(R.id.iv_qr_news);
        iv_add = (ImageView) getView().findViewById(R.id.iv_add_news);
        header_title.setText(R.string.tv_news);
        iv_search.setOnClickListener(new View.OnClickListener() { // 搜索资产
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), NewsSearchActivity.class);
                startActivity(intent);
                Log.e("TAG", "iv_search");
            }
        });

        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),MipcaActivityCapture.class);
                // If a capture activity is already in the task, CLEAR_TOP removes the activities
                // above it and reuses it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result comes back to onActivityResult in this fragment under
                // SCANNING_REQUEST_CODE.
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
                Log.e("TAG", "iv_qr_code");
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AddActivity.class);
                startActivity(intent);
                Log.e("TAG", "iv_add");
            }
        });

    }

    // 删除资产弹出框
    protected void getDelete() {
        // Builds a two-button confirm dialog on the host activity. The positive button, labelled
        // 取消, just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 指定标题
        builder.setTitle("提示消息");
        // 指定内容
        builder.setMessage("确定要删除吗？");
        // 对话框的按钮
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //弹出对话框
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // data is null when the scan screen closes without setting a result, for example
                // on Back. The NullPointerException this causes is caught and printed, so no toast
                // appears.
                try {
                Bundle bundle = data.getExtras();
                //显示扫描到的内容
                Toast.makeText(getActivity(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
