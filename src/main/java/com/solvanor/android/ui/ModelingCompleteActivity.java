/*
 * Shows a modeling result chosen by the int extra "showFlag", read on every resume: 0 means the
 * data was committed, 1 means modeling succeeded, 2 means modeling must be redone and 3 means it
 * failed. Each case sets the background colour, image, headline, a description formatted with the
 * user's name, and the button label. turnToNext uses the same flag to open MainActivity,
 * PreviewActivity, UnModelingActivity or MainActivity, finishing this screen. With no extras the
 * screen simply finishes.
 */
package com.solvanor.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.ResourceUtil;

public class ModelingCompleteActivity extends ActivationStepActivity {

	@ViewInject(R.id.rl_result)
	private RelativeLayout contentLayout;
	@ViewInject(R.id.iv_result_image)
	private ImageView resultImage;
	@ViewInject(R.id.tv_result_text)
	private TextView resultText;
	@ViewInject(R.id.iv_desc)
	private TextView descView;
	@ViewInject(R.id.btn_next)
	private Button nextButton;
	
	/**
	 * -1 until initViews reads the extra; while it is -1, or holds any value other than 0 to 3,
	 * the next button does nothing.
	 */
	private int showFlag = -1;
	
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so extras without "showFlag" show the
			// commit-success layout. Values outside 0 to 3 leave the layout as inflated.
			showFlag = bundle.getInt("showFlag");
			switch (showFlag) {
			case 0:
				showCommitSuccess();
				break;
			case 1:
				showModelingSuccess();
				break;
			case 2:
				showRemodeling();
				break;
			case 3:
				showFailedModeling();
				break;
			}
		} else {
			finish();
		}
	}
	
	private void showFailedModeling() {
		// Cases 2 and 3 share the gray background, the error image and the headline, and differ
		// only in the description and the button.
		contentLayout.setBackgroundColor(getResources().getColor(R.color.model_gray_8));
		resultImage.setImageResource(R.drawable.model_order_error);
		resultText.setText(R.string.modeling_falid);
		String template = getResources().getString(R.string.modeling_complete_desc4);
		String userName = User.getInstance().getUserAllName();
		// The name, if present, is followed by a full-width comma, so an empty name leaves no
		// stray punctuation.
		descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，"));
		nextButton.setText(R.string.back_to_home);
	}
	
	private void showRemodeling() {
		contentLayout.setBackgroundColor(getResources().getColor(R.color.model_gray_8));
		resultImage.setImageResource(R.drawable.model_order_error);
		resultText.setText(R.string.modeling_falid);
		String template = getResources().getString(R.string.modeling_complete_desc3);
		String userName = User.getInstance().getUserAllName();
		descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，"));
		nextButton.setText(R.string.remodeling);
	}
	
	private void showModelingSuccess() {
		contentLayout.setBackgroundColor(getResources().getColor(R.color.model_complete_8));
		resultImage.setImageResource(R.drawable.modeling_complete);
		resultText.setText(R.string.modeling_success);
		String template = getResources().getString(R.string.modeling_complete_desc2);
		String userName = User.getInstance().getUserAllName();
		descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，"));
		nextButton.setText(R.string.start_recognize);
	}
	
	private void showCommitSuccess() {
		contentLayout.setBackgroundColor(getResources().getColor(R.color.model_complete_8));
		resultImage.setImageResource(R.drawable.modeling_complete);
		resultText.setText(R.string.commit_success);
		String template = getResources().getString(R.string.modeling_complete_desc1);
		String userName = User.getInstance().getUserAllName();
		// Unlike the other cases, this template also takes the literal "3" as a second argument.
		descView.setText(String.format(template, ResourceUtil.isEmpty(userName) ? "" :  userName + "，", "3"));
		nextButton.setText(R.string.back_to_home);
	}
	
	@OnClick(R.id.iv_title_bar_back)
	public void backToLast(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modeling_complete);
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}
	
	@OnClick(R.id.btn_next)
	public void turnToNext(View view) {
		// Flags 0 and 3 both go back to MainActivity.
		switch (showFlag) {
		case 0:
			openActivityAndFinish(MainActivity.class);
			break;
		case 1:
			openActivityAndFinish(PreviewActivity.class);
			break;
		case 2:
			openActivityAndFinish(UnModelingActivity.class);
			break;
		case 3:
			openActivityAndFinish(MainActivity.class);
			break;
		}
	}
}
