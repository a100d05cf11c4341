/*
 * Shows a cancellable dialog with a spinning wait icon while a Baidu LocationClient looks up the
 * position, then passes results to a LocationCallback. The constructor configures GPS, bd09ll
 * coordinates, a 5 s scan span and address data, and registers a LocationReceiver. showLocating
 * shows the dialog and starts the client. The receiver and the dismiss listener change this
 * object's package-visible fields and call stopLocating.
 */
package com.solvanor.android.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationDialog {
	DialogDismissListener dismissListener;
	LocationCallback callback;
	/**
	 * Counts location callbacks since the last success or dismissal; LocationReceiver gives up
	 * once it exceeds 3.
	 */
	int retryCount = 0;

	private BDLocationListener locationListener;
	
	private LocationClient locationClient;
	
	Context context;
	AlertDialog dialog;
	
	public LocationDialog(Context context, LocationCallback callback, DialogDismissListener dismissListener)
	{
		this.context = context;
		this.callback = callback;
		this.dismissListener = dismissListener;

		// 初始化定位
		locationClient = new LocationClient(this.context);
		LocationClientOption locationOption = new LocationClientOption();
	    // 设置是否使用 gps
		locationOption.setOpenGps(true);
	    // 设置定位模式
		locationOption.setPriority(2);
	    // 返回的定位结果是百度经纬度
		locationOption.setCoorType("bd09ll");
	    // 设置发起定位请求的间隔时间 ms
		locationOption.setScanSpan(1000 * 5);
	    // 设置产品线名称
		locationOption.setProdName(context.getPackageName());
	    // 返回地址信息
		locationOption.setAddrType("all");
	    
		this.locationClient.setLocOption(locationOption);
		
		locationListener = new LocationReceiver(LocationDialog.this);
	    // 设置定位监听
		this.locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 开始定位
	 */
	public void showLocating() {

		// 初始化提示窗口
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
		// Cancel, outside touch and programmatic dismiss all go through this listener, so every
		// way out stops locating and resets the count.
		dialog.setOnDismissListener(new LocationDialogDismissListener(LocationDialog.this));
		// 显示对话框
		dialog.show();
		// 显示正在定位视图
		Window window = dialog.getWindow();
		window.setContentView(R.layout.item_loc_dialog);
		
		// 设置等待动画
		ImageView iv_waiting = window
				.findViewById(R.id.iv_waiting);
		// Rotates the icon from 0 to 360 degrees each second at a linear rate, repeating
		// indefinitely.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv_waiting, "rotation", 0.0F, 360.0F);
		animator.setDuration(1000L);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();

		// An already started client is not restarted, and a released (null) client is skipped; in
		// those cases the dialog shows with no new request.
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	/**
	 * 结束定位
	 */
	public void stopLocating() {
		if (locationClient != null) {
			// 停止定位
			locationClient.stop();
		}
	}

	/**
	 * 释放定位用的对象资源
	 */
	public void release() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationListener = null;
			// Once these are null, showLocating and stopLocating skip the client.
			locationClient = null;
		}
	}

}
