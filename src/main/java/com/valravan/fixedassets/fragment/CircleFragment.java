/*
 * Builds the settings screen: three slide switches whose on/off state is kept as "1"/"0" strings
 * in shared preferences, each paired with an int preference written on every toggle; a
 * photo-quality row that opens a three-choice dialog; links to the user-info and about screens;
 * and a logout button. initView inflates the layout, finds the views, restores each switch from
 * its stored string (seeding "1" when nothing is stored) and wires the toggle listeners. initData
 * then sets the header and click handlers on views already found in initView, so initView must run
 * first.
 */
package com.valravan.fixedassets.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravan.fixedassets.AboutActivity;
import com.valravan.fixedassets.LoginActivity;
import com.valravan.fixedassets.R;
import com.valravan.fixedassets.UsermessageActivity;
import com.valravan.fixedassets.base.BaseFragment;
import com.valravan.fixedassets.utils.SharedPreferencesUtil;
import com.valravan.fixedassets.view.SlipButton;

/**
 * 设置模块
 *
 */
public class CircleFragment extends BaseFragment {
    private TextView header_title;
    private RelativeLayout rl_information_information; // 用户信息
    private RelativeLayout rl_about; // 关于
    private RelativeLayout rl_photo_quality; // 图片质量
    private TextView tv_photo_quality; // 照片质量TextView
    private Intent intent;
    private Button btn_out;  //退出登录
    /**
     * These switch strings are re-read from preferences inside each listener, so the fields only
     * cache the last value read.
     */
    private String isnumberPush;
    private String islistPush;
    private String isuploadPush;
    /**
     * Holds the stored quality label, or null if the user has never picked one.
     */
    private String zcquality;
    private SlipButton number_slip_btn;
    private SlipButton list_slip_btn;
    private SlipButton upload_slip_btn;



    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_circle, null);
        rl_information_information = (RelativeLayout) view.findViewById(R.id.rl_information_information);
        rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
        btn_out = (Button) view.findViewById(R.id.btn_out);
        rl_photo_quality = (RelativeLayout) view.findViewById(R.id.rl_photo_quality);
        tv_photo_quality = (TextView) view.findViewById(R.id.tv_photo_quality);
        number_slip_btn = (SlipButton)view.findViewById(R.id.number_slip_btn);
        list_slip_btn = (SlipButton) view.findViewById(R.id.list_slip_btn);
        upload_slip_btn = (SlipButton) view.findViewById(R.id.upload_slip_btn);
        //自动生成编号
        isnumberPush = SharedPreferencesUtil.getStringData(context,"isnumberPush",null);
        // TextUtils.isEmpty treats a missing key (null) and "" alike as a first run: the switch is
        // shown on and "1" is saved, so the listener later has a value to flip. A stored value
        // other than "0" or "1" leaves the switch as drawn.
        if(TextUtils.isEmpty(isnumberPush)){
            number_slip_btn.setCheck(true);
            Log.e("TAG", "推送");
            SharedPreferencesUtil.saveStringData(context,"isnumberPush","1");
        }else{
            if(isnumberPush.equals("0")){
                Log.e("TAG", "不推送");
                number_slip_btn.setCheck(false);
            }else if(isnumberPush.equals("1")){
                Log.e("TAG", "推送");
                number_slip_btn.setCheck(true);
            }
        }
        // The listener ignores CheckState and flips the stored string instead. Stored "1" becomes
        // "0", intnumber is set to 5 and the switch is turned off. Stored "0" becomes "1",
        // intnumber is set to 0 and the switch is turned on. Calling setCheck keeps the drawn
        // state in line with the stored one.
        number_slip_btn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                isnumberPush = SharedPreferencesUtil.getStringData(context,"isnumberPush",null);
                if(isnumberPush.equals("1")){
                    Log.e("TAG", "不自动生成");
                    SharedPreferencesUtil.saveStringData(context,"isnumberPush","0");
                    SharedPreferencesUtil.saveIntData(context,"intnumber",5);
                    number_slip_btn.setCheck(false);
                }else if(isnumberPush.equals("0")){
                    Log.e("TAG", "自动生成");
                    SharedPreferencesUtil.saveStringData(context,"isnumberPush","1");
                    SharedPreferencesUtil.saveIntData(context,"intnumber",0);
                    number_slip_btn.setCheck(true);
                }
            }
        });
        // 显示清单是否显示图片
        islistPush = SharedPreferencesUtil.getStringData(context,"islistPush",null);
        // Uses the same first-run seeding as the number switch, here for islistPush.
        if(TextUtils.isEmpty(islistPush)){
            list_slip_btn.setCheck(true);
            Log.e("TAG", "推送");
            SharedPreferencesUtil.saveStringData(context,"islistPush","1");
        }else{
            if(islistPush.equals("0")){
                Log.e("TAG", "不推送");
                list_slip_btn.setCheck(false);
            }else if(islistPush.equals("1")){
                Log.e("TAG", "推送");
                list_slip_btn.setCheck(true);
            }
        }
        // Flips islistPush the same way: turning it off writes intlist 5, and turning it on writes
        // intlist 0.
        list_slip_btn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                islistPush = SharedPreferencesUtil.getStringData(context,"islistPush",null);
                if(islistPush.equals("1")){
                    Log.e("TAG", "不显示图片");
                    SharedPreferencesUtil.saveStringData(context,"islistPush","0");
                    SharedPreferencesUtil.saveIntData(context,"intlist",5);
                    list_slip_btn.setCheck(false);
                }else if(islistPush.equals("0")){
                    Log.e("TAG", "显示图片");
                    SharedPreferencesUtil.saveStringData(context,"islistPush","1");
                    SharedPreferencesUtil.saveIntData(context,"intlist",0);
                    list_slip_btn.setCheck(true);
                }
            }
        });
        //同步清单时是否仅在wifi下上传
        isuploadPush = SharedPreferencesUtil.getStringData(context,"isuploadPush",null);
        if(TextUtils.isEmpty(isuploadPush)){
            upload_slip_btn.setCheck(true);
            Log.e("TAG", "推送");
            SharedPreferencesUtil.saveStringData(context,"isuploadPush","1");
        }else{
            if(isuploadPush.equals("0")){
                Log.e("TAG", "不推送");
                upload_slip_btn.setCheck(false);
            }else if(isuploadPush.equals("1")){
                Log.e("TAG", "推送");
                upload_slip_btn.setCheck(true);
            }
        }
        // The int pairing here is the reverse of the other two switches: "1"→"0" writes intupload
        // 0, and "0"→"1" writes intupload 5.
        upload_slip_btn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                isuploadPush = SharedPreferencesUtil.getStringData(context,"isuploadPush",null);
                if(isuploadPush.equals("1")){
                    Log.e("TAG", "不是仅wifi情况");
                    SharedPreferencesUtil.saveStringData(context, "isuploadPush", "0");
                    SharedPreferencesUtil.saveIntData(context, "intupload", 0);
                    upload_slip_btn.setCheck(false);
                }else if(isuploadPush.equals("0")){
                    Log.e("TAG", "仅仅wifi情况");
                    SharedPreferencesUtil.saveStringData(context, "isuploadPush", "1");
                    SharedPreferencesUtil.saveIntData(context, "intupload", 5);
                    upload_slip_btn.setCheck(true);
                }
            }
        });
        //盘点照片质量

        zcquality = SharedPreferencesUtil.getStringData(context,"zcquality",null);
        // Only null falls back to "高", and that fallback is only displayed, not saved. A stored
        // label is shown as it is.
        if(zcquality==null){
            tv_photo_quality.setText("高");
        }else{
            tv_photo_quality.setText(zcquality);
        }
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Unlike the other views, which initView already found, header_title is looked up through
        // getView(). getView() is non-null only once the fragment's view exists.
        header_title = (TextView) getView().findViewById(R.id.header_title);
        header_title.setText(R.string.tv_circle);
        rl_information_information.setOnClickListener(new View.OnClickListener() { // 跳转用户信息界面
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), UsermessageActivity.class);
                startActivity(intent);
            }
        });
        rl_about.setOnClickListener(new View.OnClickListener() { // 跳转关于界面
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });
        btn_out.setOnClickListener(new View.OnClickListener() {  //登出
            @Override
            public void onClick(View v) {
                // Only the yh_no key is removed. The switch and quality preferences stay for the
                // next login.
                SharedPreferencesUtil.removeStringData(getActivity(), "yh_no");
                // 跳转到登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so pressing Back on
                // the login screen does not return here.
                getActivity().finish();
            }
        });

        // 图片质量设置
        rl_photo_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityDialog();
            }
        });
    }
    // 图片质量选择对话框
    private void showQualityDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片质量");
        // The array order sets the saved index: choosing "高" saves lowquality 0, "中" saves 1 and
        // "低" saves 2. The label itself goes into zcquality, which initView reads back to fill
        // tv_photo_quality.
        final String qualities[] = { "高", "中", "低" };
        builder.setItems(qualities, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferencesUtil.saveStringData(context,"zcquality",qualities[which]);
                SharedPreferencesUtil.saveIntData(context,"lowquality",which);
                tv_photo_quality.setText(qualities[which]);
            }
        });
        builder.show();
    }

}
