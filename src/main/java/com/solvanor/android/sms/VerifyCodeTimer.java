/*
 * Sixty-second countdown for requesting an SMS code. startCountdown starts the timer and sends the
 * request, onTick updates the hint text every second, and onFinish allows sending again. The
 * canSend flag blocks a second request while a countdown is running.
 */
package com.solvanor.android.sms;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import com.solvanor.android.api.ApiRequests;

/**
 * 短信验证码Timer
 * 
 */
public class VerifyCodeTimer extends CountDownTimer {

	private static long totalMillis = 60 * 1000;
	private static long intervalMillis = 1000;
	private TextView hintView;
	private Context context;
	private Handler handler;
	private String sendKey;
	private String mobile;
	private boolean canSend = true;

	private VerifyCodeTimer(Handler handler, Context ctx, TextView view,
			long millisInFuture, long countDownInterval, String sendKey) {
		super(millisInFuture, countDownInterval);

		this.hintView = view;
		this.handler = handler;
		this.context = ctx;
		this.sendKey = sendKey;
	}

	public VerifyCodeTimer(Handler handler, Context ctx, TextView view,
			String sendKey) {
		this(handler, ctx, view, totalMillis, intervalMillis, sendKey);
	}

	private void requestCode() {

		ApiRequests.sendSmsTag(handler, context, sendKey, mobile);
	}

	public void startCountdown(String mobile) {

		this.mobile = mobile;
		// The mobile number is stored even while a countdown is running, so the next accepted call
		// sends to the newest number.
		if (canSend) {
			canSend = false;
			this.start();
			requestCode();
		}
	}

	@Override
	public void onTick(long remain) {

		// An outside setCanSend(true) stops the timer at the next tick; onFinish does not run
		// after cancel, so the text set here is the last one shown.
		if (canSend) {
			this.cancel();

			hintView.setText("重新验证");
		} else {

			// Integer division truncates, so 59,999 ms remaining shows as 59.
			hintView.setText(remain/1000+"秒后重新获取");
		}
	}

	public void setCanSend(boolean canSend) {
		this.canSend = canSend;
	}

	@Override
	public void onFinish() {

		canSend = true;
		hintView.setText("重发验证码");
	}
}
