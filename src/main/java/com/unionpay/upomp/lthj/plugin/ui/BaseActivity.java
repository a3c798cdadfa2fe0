/*
 * Every plugin screen extends this class. onCreate and onResume hand the screen to
 * SplashActivity.setScreen, and onDestroy takes it off the ActivityStack. The host's title button,
 * sub-screen switching and merchant return are reached through the static SplashActivity.host.
 * Error display and the about menu are shared here as well.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pay.util.ActivityCallback;
import com.pay.util.ActivityStack;
import com.pay.util.BaseRequest;
import com.pay.util.PayUtils;
import com.sohu.pay.demo.R;

/**
 * Base of the plugin screens: each screen is registered with the ActivityStack while it lives and
 * reaches the plugin's host (the running SplashActivity) through getHostActivity().
 */
public class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(this);
		SplashActivity.setScreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The host's title bar and dialogs go to the screen in front.
		SplashActivity.setScreen(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the screen here keeps the stack to screens that are not yet destroyed.
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	public ActivityCallback getHostActivity() {
		// Read on every call, so screens always reach the current host; onCreateOptionsMenu is the
		// one place here that checks it for null.
		return SplashActivity.host;
	}

	/**
	 * Shows the server's refusal of request: its respDesc followed by the code, as "desc(1001)".
	 */
	protected void showError(BaseRequest request) {
		// respCode must be a decimal number: parseInt turns e.g. "1001" into 1001 and throws
		// NumberFormatException for anything else.
		PayUtils.showMessageWithCode(this, request.getRespDesc(),
				Integer.parseInt(request.getRespCode()));
	}

	/**
	 * 设置标题栏按钮
	 */
	public void setBackButton(String label, View.OnClickListener listener) {
		getHostActivity().changeTitleButton(label, listener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The about entry is there once the host has enabled it.
		if (SplashActivity.host != null && SplashActivity.host.aboutEnabled) {
			// There is only this single item, so onOptionsItemSelected opens the about screen for
			// any item without checking which one.
			menu.add(R.string.upomp_lthj_hp_about);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		getHostActivity().changeSubActivity(new Intent(this, AboutActivity.class));
		return true;
	}
}
