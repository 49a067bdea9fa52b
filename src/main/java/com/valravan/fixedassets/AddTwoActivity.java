/*
 * Shows an asset entry form whose rows open selection screens, a barcode scan screen, a photo
 * popup or a date dialog. loadView binds every row and the two header icons to the one onClick
 * switch, and that switch decides what each tap does. A photo is taken in two steps: the popup's
 * itemsOnClick starts the camera or the gallery with OPEN_RESULT or PICK_RESULT, and
 * onActivityResult uses that code to put a bitmap or a content URI into iv_photo. Selection
 * screens are started with plain startActivity, so no choice returns through onActivityResult.
 * Only the date is written back into the form, into tv_asset_date.
 */
package com.valravan.fixedassets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.view.PhotoWindow;


/**
 * Asset entry form. Each row either opens a picker screen, a photo popup or a date dialog, and the
 * chosen date is written straight into tv_asset_date.
 */
public class AddTwoActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_photo;
	private ImageView iv_back,iv_photo,iv_save;
	private LinearLayout ll_asset_style,ll_asset_use,ll_asset_source,ll_qr_code,ll_asset_manage;
	private LinearLayout ll_date_picker,ll_asset_department;
	private TextView tv_asset_date;
	private TextView header_title;
	
	//拍照和相册的请求码：
	private final int OPEN_RESULT = 1;
	private final int PICK_RESULT = 2;
	/**
	 * A new popup is created on each tap of the photo row, and itemsOnClick dismisses whichever
	 * one was created last.
	 */
	private PhotoWindow menuWindow;
	/**
	 * Shared by every launch branch and overwritten each time, so it only holds the most recent
	 * launch.
	 */
	private Intent intent;
	private AlertDialog.Builder builder;
	
	//日期选择器：
	private int year;
	private int month;
	private int dayOfMonth;
	
	private int itemd;
	private String etItemId;
	@Override
	protected void loadView() {
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.add);
		header_title = (TextView) findViewById(R.id.header_title);//标题栏文字
		iv_back = (ImageView) findViewById(R.id.iv_back);//标题栏返回图片
		iv_save = (ImageView) findViewById(R.id.iv_save);//标题栏保存图片
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);//拍照图片
		iv_photo = (ImageView) findViewById(R.id.iv_photo);//拍照图片
		
		tv_asset_date=(TextView) findViewById(R.id.tv_asset_date);
		ll_asset_style=(LinearLayout) findViewById(R.id.ll_asset_style);//资产分类
		ll_asset_use=(LinearLayout) findViewById(R.id.ll_asset_use);//使用分类
		ll_asset_source=(LinearLayout) findViewById(R.id.ll_asset_source);//来源分类
		ll_qr_code=(LinearLayout) findViewById(R.id.ll_qr_code);//条形码
		ll_date_picker=(LinearLayout) findViewById(R.id.ll_date_picker);//日期选择器
		ll_asset_manage=(LinearLayout) findViewById(R.id.ll_asset_manage);//管理部门
		ll_asset_department=(LinearLayout) findViewById(R.id.ll_asset_department);//计量单位
		
		header_title.setText("资产录入");
		iv_back.setVisibility(View.VISIBLE);
		iv_save.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_asset_style.setOnClickListener(this);
		ll_asset_use.setOnClickListener(this);
		ll_asset_source.setOnClickListener(this);
		ll_qr_code.setOnClickListener(this);
		ll_date_picker.setOnClickListener(this);
		ll_asset_manage.setOnClickListener(this);
		ll_asset_department.setOnClickListener(this);
	}
	/**
	 * Shows a confirmation dialog; both buttons close it, because AlertDialog buttons dismiss the
	 * dialog by default, and neither listener does anything else.
	 */
	public void getSave(){
		// This local builder hides the field of the same name; only getDate uses the field.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		builder.setMessage("确定要保存吗");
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
		builder.create().show();
	}	
	@Override
	protected void initView() {
	}
	//在前台拍照录入资产：
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {//判断请求码
        case OPEN_RESULT:
            if (resultCode == RESULT_OK) {
                // For ACTION_IMAGE_CAPTURE with no output URI, the camera app returns a small
                // thumbnail bitmap in the "data" extra.
                Bundle extras = data.getExtras();
                Bitmap b = (Bitmap) extras.get("data");
                iv_photo.setImageBitmap(b);
            }
            break;
        case PICK_RESULT:
            if (resultCode == RESULT_OK) {
                // The gallery returns a content URI, which the ImageView loads itself.
                Uri uri = data.getData();
                iv_photo.setImageURI(uri);
            }
            break;

        default:
            break;
    }
	}
	@Override
	public void onClick(View v) {
		// Handles every view registered in loadView; an id not listed here does nothing.
		switch(v.getId()){
		case R.id.ll_photo:
			//实例化PhotoWindow 
			menuWindow = new PhotoWindow(getApplicationContext(), itemsOnClick); 
	        //显示窗口 
	        menuWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	        Log.e("TAG", "点击弹出popwindow");
	        break;
		case R.id.ll_asset_style:
			// Selection screens are started without a result code; AssetManageActivity and
			// AssetDepartmentActivity save the chosen row to SharedPreferences and finish, and
			// this class never reads that back.
			intent=new Intent(getApplicationContext(), AssetStyleActivity.class);//资产分类
			startActivity(intent);
			break;
		case R.id.ll_asset_use:
			intent=new Intent(getApplicationContext(), AssetUseActivity.class);//使用状况
			startActivity(intent);
			break;
		case R.id.ll_asset_source:
			intent=new Intent(getApplicationContext(), AssetSourceActivity.class);//资产来源
			startActivity(intent);
			break;
		case R.id.ll_qr_code:
			intent=new Intent(getApplicationContext(), MipcaActivityCapture.class);//条形码扫描
			startActivity(intent);
			break;
		case R.id.ll_date_picker://日期选择器：
			getDate();//弹出DatePicker方法
			break;
		case R.id.ll_asset_manage:
			intent=new Intent(getApplicationContext(), AssetManageActivity.class);//管理部门页面：
			startActivity(intent);
			break;
		case R.id.ll_asset_department:
			intent=new Intent(getApplicationContext(), AssetDepartmentActivity.class);//计量单位页面
			startActivity(intent);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_save:
			getSave();
			break;
		}	
	}
	
	@SuppressLint("NewApi")
	public void getDate(){
		builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.date_dialog, null);
		final DatePicker datePicker=(DatePicker) view.findViewById(R.id.date_picker);
		// Leaves only the spinner part of the picker; NewApi is suppressed because this call needs
		// API level 11.
		datePicker.setCalendarViewShown(false);//隐藏CalendarView视图
		
		 
		builder.setView(view); 

		/** 设置标题内容 */ 
		builder.setTitle("设置日期信息"); 

		/** 设置取消按钮及其响应事件 */ 
		builder.setCancelable(false).setPositiveButton("取消", 
		new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int which) { 
		dialog.cancel(); 
		} 
		}); 
		/** 设置确定按钮及其响应事件 */ 
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			//显示选择的日期
			year = datePicker.getYear();
			// DatePicker months run from 0 to 11, hence the +1.
			month=datePicker.getMonth()+1;
			dayOfMonth=datePicker.getDayOfMonth();
			// Month and day are padded to two digits: month index 2 becomes 3 and is written "03",
			// day 7 becomes "07", and day 15 stays "15".
			tv_asset_date.setText(year+"-"+(month<10?("0"+month):month)+"-"+(dayOfMonth<10?("0"+dayOfMonth):dayOfMonth)); 
			dialog.cancel(); 
			} 
			});
			builder.create().show();
				
	}
	//为弹出窗口popupwindow实现监听类 
		private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup is closed first, whichever button was pressed.
				menuWindow.dismiss(); 
				switch(v.getId()){ 
					case R.id.photo_takePhotoBtn:
						//调用安卓自带相机程序：
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, OPEN_RESULT);
						Log.e("TAG", "photo_拍照");
						break;
					case R.id.photo_pickPhotoBtn:
						// Picks from external image storage; the chosen item's URI comes back to
						// the PICK_RESULT branch.
						intent = new Intent(Intent.ACTION_PICK, android
                        .provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, PICK_RESULT);
						Log.e("TAG", "photo_相册");
						break;
	
					default:
						break;
				}
			}
			
		};
}
