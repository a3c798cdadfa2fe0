/*
 * Builds a centered, non-cancelable waiting dialog from a layout whose image view background is a
 * frame animation, and keeps it in one static instance. create must be called before setMessage,
 * since setMessage works on the last created instance. The animation starts whenever the window's
 * focus changes.
 */
package com.sohu.pay.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.R;

/**
 * 单例的等待窗体，使用自定义的 customdialog_layout 布局，
 * 布局中的 ImageView 背景为帧动画。
 */
public final class LoadingDialog extends Dialog
{

	/**
	 * 单例
	 */
	private static LoadingDialog instance = null;

	private LoadingDialog(Context context, int theme) {
		super(context, R.style.sohu_dialog);
	}

	/**
	 * 创建一个无标题、自定义界面、居中且不可取消的等待提示窗口
	 */
	public static LoadingDialog create(Context context) {

		// Each call replaces the static instance, so setMessage no longer reaches earlier dialogs.
		instance = new LoadingDialog(context, R.style.sohu_dialog);
		instance.setContentView(SohuPluginLink.getCustomdialog_layout_file());

		android.view.WindowManager.LayoutParams params = instance.getWindow()
				.getAttributes();
		params.gravity = Gravity.CENTER;
		instance.setCancelable(false);
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null)
			return;
		ImageView imageView = (ImageView) instance
				.findViewById(SohuPluginLink.getLoadingImageView_id_file());
		// The image view's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable frameAnim = (AnimationDrawable) imageView.getBackground();
		frameAnim.start();
	}
	/**
	 * 设置窗口的提示内容
	 */
	public static LoadingDialog setMessage(String text) {
		TextView textView = (TextView) instance.findViewById(SohuPluginLink
				.getId_tv_loadingmsg_id_file());
		if (textView != null) {
			textView.setText(text);
		}
		return instance;
	}
}
