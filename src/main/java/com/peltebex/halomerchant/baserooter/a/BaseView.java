package com.peltebex.halomerchant.baserooter.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import library.http.callback.HttpCallback;

/**
 * Lets callers drive title, loading and network states through one interface, whether a screen is
 * an Activity or a Fragment.
 */
public interface BaseView {

	/**
	 * 设置标题
	 */
	void setTitle(String message);

	/**
	 * Whether the screen registers with EventBus; set before onCreate registers it.
	 */
	void setNeedEventBus(boolean needEventBus);

	/**
	 * 设置标题右边点击事件
	 */
	void setRightClickListener(View.OnClickListener listener);

	/**
	 * 设置标题右边文字
	 */
	void setRightText(String text);

	/**
	 * 结束界面
	 */
	void finish();

	/**
	 * 当前包含Activity
	 */
	Activity getHostActivity();

	/**
	 * 显示透明框
	 */
	void showTransparentLoading();

	/**
	 * Closes what showTransparentLoading opened.
	 */
	void hideTransparentLoading();

	/**
	 * 显示无网络状态
	 */
	void showNoNetwork();

	/**
	 * Closes what showLoading opened.
	 */
	void hideLoading();

	/**
	 * 显示加载框
	 */
	void showLoading();

	Context getContext();

	HttpCallback getRequestManager();
}
