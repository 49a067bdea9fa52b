/*
 * Ties a RadioGroup to a list of fragments by position: the child at index i selects
 * fragments.get(i). Both must therefore be in the same order, and the group should hold only the
 * tab buttons. The constructor adds every fragment in one transaction, hiding all but the first.
 * It then registers itself and checks the first button, which runs onCheckedChanged and
 * showTab(0). The optional extra listener hears each switch after the fragments change.
 */
package com.valravan.fixedassets.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valravan.fixedassets.base.BaseFragment;

import java.util.List;

/**
 * Tabs over a RadioGroup: every fragment is added once to the container, and checking a button
 * shows its fragment and hides the others, so their views stay alive.
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

	private List<BaseFragment> fragments;
	private RadioGroup rgs;
	private FragmentManager fragmentManager;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabUtils(List<BaseFragment> fragments, RadioGroup rgs, FragmentManager fragmentManager, int containerId) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentManager = fragmentManager;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			ft.add(containerId, fragments.get(i));
			if (i != 0) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
		// 默认选中第一个
		((RadioButton) rgs.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The child's index, not its id value, picks the tab. A checkedId that matches no child,
		// such as -1 when the group is cleared, changes nothing.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		// Each switch commits its own transaction, showing one fragment and hiding the rest.
		ft.commit();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

}
