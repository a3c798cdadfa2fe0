/*
 * Shows the about layout. The home button is the only action wired here, and registration on the
 * activity stack comes from BaseActivity.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.os.Bundle;

import com.pay.util.AboutHomeClickListener;
import com.sohu.pay.demo.R;

/**
 * 关于：插件版本，回到首页。
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upomp_lthj_about);
		findViewById(R.id.upomp_lthj_ab_about_home).setOnClickListener(
				new AboutHomeClickListener(this));
	}
}
