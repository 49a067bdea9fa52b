/*
 * Shows the news search layout; initView is empty, so nothing is bound.
 */
package com.valravan.fixedassets;

import com.valravan.fixedassets.base.BaseActivity;

public class NewsSearchActivity extends BaseActivity {

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_news_search);
	}

	@Override
	protected void initView() {

	}

}
