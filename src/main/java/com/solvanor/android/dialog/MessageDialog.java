/*
 * A themed, non-cancelable dialog with an info line and up to three buttons (left, right and
 * single). Each button has a setter that either shows it with its text and callback or hides it. A
 * click on any button dismisses the dialog first and then runs that button's callback if one is
 * set. Subclasses can replace the layout by overriding initViews, which the constructor calls.
 */
package com.solvanor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class MessageDialog extends Dialog implements android.view.View.OnClickListener {

	protected ButtonClickCallback onlyCallback;
	protected ButtonClickCallback leftCallback;
	protected ButtonClickCallback rightCallback;

	protected Context context;

	private Button leftButton;
	private Button rightButton;
	private Button onlyButton;
	private LinearLayout buttonLayout;
	private TextView infoText;

	public MessageDialog(Context context) {
		this(context, R.style.MyDialog);
	}

	/**
	 * The back key and outside touches do not close it, so it is closed by its buttons or by code
	 * that calls dismiss.
	 */
	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Full width and content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		onlyButton.setOnClickListener(this);
	}

	/**
	 * A null message hides the info text instead of showing it empty; the method returns this so
	 * calls can be chained.
	 */
	public MessageDialog setInfo(CharSequence message) {
		if (message != null) {
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(message);
		} else {
			infoText.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * The button shows only when both the text and the callback are given; if either is null the
	 * button is hidden, but the footer layout and any earlier callback are left as they were.
	 */
	public MessageDialog setLeftButton(CharSequence text, final ButtonClickCallback cbk) {
		if (text != null && cbk != null) {
			buttonLayout.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
			leftCallback = cbk;
		} else {
			leftButton.setVisibility(View.GONE);
		}

		return this;
	}

	public void setLeftButtonBackground(int resid) {
		leftButton.setBackgroundResource(resid);
	}

	public MessageDialog setRightButton(CharSequence message, final ButtonClickCallback cbk) {
		if (message != null && cbk != null) {
			buttonLayout.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(message);
			rightCallback = cbk;
		} else {
			rightButton.setVisibility(View.GONE);
		}

		return this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Called from the constructor, so an override runs before the subclass constructor body and
	 * its field initializers.
	 */
	protected void initViews() {
		setContentView(R.layout.dialog_base);
		buttonLayout = findViewById(R.id.ll_obtions);
		infoText = findViewById(R.id.info);
		leftButton = findViewById(R.id.buttonLeft);
		rightButton = findViewById(R.id.buttonRight);
		onlyButton = findViewById(R.id.buttonOnly);
		bindListeners();
	}

	public void setLeftButtonTextColor(int color) {
		leftButton.setTextColor(color);
	}

	/**
	 * Unlike the left and right setters, this one does not change the footer layout's visibility.
	 */
	public MessageDialog setOnlyButton(CharSequence message, final ButtonClickCallback cbk) {
		if (message != null && cbk != null) {
			onlyButton.setVisibility(View.VISIBLE);
			onlyButton.setText(message);
			onlyCallback = cbk;
		} else {
			onlyButton.setVisibility(View.GONE);
		}

		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonOnly: {
			dismiss();
			if (onlyCallback != null) {
				onlyCallback.onClicked();
			}
			break;
		}
		case R.id.buttonLeft: {
			dismiss();
			if (leftCallback != null) {
				leftCallback.onClicked();
			}
			break;
		}
		case R.id.buttonRight: {
			dismiss();
			if (rightCallback != null) {
				rightCallback.onClicked();
			}
			break;
		}
		}
	}
}
