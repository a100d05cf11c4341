/*
 * Greets the current user by nickname in a description and offers three exits: the start of
 * activation, the location choice or the main screen. Each exit finishes this activity. The back
 * key goes the same way as the left button.
 */
package com.solvanor.android.ui.activation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ActivationStepActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.utils.ResourceUtil;

public class ActivationNoModelActivity extends ActivationStepActivity {
	
	private static final String TAG = ActivationNoModelActivity.class.getSimpleName();	
	
	@ViewInject(R.id.tv_desc)
	private TextView descText;
	
	private String nickname;
	
	private void initViews() {
    	nickname = User.getInstance().getUserNickname();
    	showDesc();
    }
    
	/**
	 * no_model_desc1 is a format string whose single argument is the nickname. An empty string is
	 * passed when ResourceUtil.isEmpty reports the nickname empty, so no placeholder text shows.
	 */
	private void showDesc() {
		String text = getResources().getString(R.string.no_model_desc1);
		if(ResourceUtil.isEmpty(nickname)) {    			
			descText.setText(String.format(text, ""));    			
    	} else {    			
    		descText.setText(String.format(text, nickname));
    	}
	}

	@OnClick(R.id.btn_left)
	public void backToLast(View view) {
		openActivityAndFinish(ActivationActivity.class);
	}
 
	@OnClick(R.id.btn_reEntry)
	public void reEntry(View view) {
		openActivityAndFinish(ActivationLocationActivity.class);
	}
	
	@OnClick(R.id.btn_turnToHome)
	public void turnToHome(View view) {
		openActivityAndFinish(MainActivity.class);
	}
	
	@Override
	public void onBackPressed() {	 
		openActivityAndFinish(ActivationActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_nomodel);
		ViewUtils.inject(this);
		// initViews needs descText, so it runs only after ViewUtils.inject has bound the views.
		initViews();
	}
	
	@Override
	public void onDestroy() {
		nickname = null;
		super.onDestroy();
	}
}
