/*
 * Main screen after login. FragmentTabUtils swaps three fragments into the fl_main container as
 * the rg_main radio buttons change, and any returned scan result is shown as a Toast.
 */
package com.valravan.fixedassets;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valravan.fixedassets.base.BaseActivity;
import com.valravan.fixedassets.base.BaseFragment;
import com.valravan.fixedassets.fragment.CircleFragment;
import com.valravan.fixedassets.fragment.MapFragment;
import com.valravan.fixedassets.fragment.OrganizationFragment;
import com.valravan.fixedassets.utils.FragmentTabUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements FragmentTabUtils.OnRgsExtraCheckedChangedListener {

    private static final int SCANNING_REQUEST_CODE = 1;
    private RadioGroup rgs;

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        // This list order is the order handed to FragmentTabUtils together with the radio group.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MapFragment());
        fragments.add(new OrganizationFragment());
        fragments.add(new CircleFragment());

        rgs = (RadioGroup) findViewById(R.id.rg_main);

        FragmentTabUtils tabUtils = new FragmentTabUtils(fragments, rgs, getSupportFragmentManager(), R.id.fl_main);

        tabUtils.setOnRgsExtraCheckedChangedListener(this); //设置RadioGroup的监听
    }

    /**
     * Left empty, so this activity adds nothing of its own to a tab change.
     */
    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

    }
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		//扫描二维码/条码
		case SCANNING_REQUEST_CODE:
			// Any result returned with code 1 and RESULT_OK is treated as a scan. Its "result"
			// extra is shown, and the string concatenation prints "null" if that extra is absent.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容 
				String s = bundle.getString("result");

				Toast.makeText(getApplicationContext(), ""+s, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
