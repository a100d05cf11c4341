/*
 * Lets the user pick the front or back camera, highlights the chosen side and enables OK. On OK it
 * dismisses and reports 1 for front or 0 for back to an IntCallback. Its initViews override swaps
 * in its own layout and listeners, so the buttons of the base message layout are not used.
 */
package com.solvanor.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class SwitchCameraDialog extends MessageDialog {
	private TextView frontText;
	private TextView backText;
	private Button okButton;
	protected IntCallback listener;
	/**
	 * 1 for front, 0 for back; it stays 0 if OK is pressed before any choice.
	 */
	private int selectedCamera;

	public SwitchCameraDialog(Context context) {
		super(context);
		// Runs initViews again after the fields are set; the override already ran once from the
		// base constructor.
		initViews();
	}

	public void setCameraSwitchListener(IntCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.switch_camera_dialog);
		frontText = findViewById(R.id.tv_front);
		backText = findViewById(R.id.tv_back);
		okButton = findViewById(R.id.btn_ok);
		frontText.setOnClickListener(this);
		backText.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_front:
			selectedCamera = 1;
			frontText.setBackgroundResource(R.drawable.bg_red);
			backText.setBackgroundResource(R.drawable.bg_gray_stroke_a9a9a9);
			okButton.setEnabled(true);
			okButton.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case R.id.tv_back:
			selectedCamera = 0;
			frontText.setBackgroundResource(R.drawable.bg_gray_stroke_a9a9a9);
			backText.setBackgroundResource(R.drawable.bg_red);
			okButton.setEnabled(true);
			okButton.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case R.id.btn_ok:
			dismiss();
			if (listener != null) {
				listener.onResult(selectedCamera);
			}
			break;
		}
	}
}
