/*
 * Shows the help layout without a title bar; its exit button closes the screen through
 * backButtonClick.
 */
package com.sohu.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.net.PayManager;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
	private Button exitButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		PayManager.getInstance().addActivity(this);
		setContentView(SohuPluginLink.getHelp_layout_file());
		findViews();
		setListners();
	}
	
	public void findViews(){
		exitButton = (Button) findViewById(SohuPluginLink.getBtn_exit_id_file());
	}
	
	public void setListners(){
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares the view against the exit button id resolved at runtime; clicks on other views
		// are ignored.
		if(v.getId() == SohuPluginLink.getBtn_exit_id_file()){
			backButtonClick();
		}
	}
	
}
