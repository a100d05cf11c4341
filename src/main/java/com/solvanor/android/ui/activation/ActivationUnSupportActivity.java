/*
 * Tells the user their region is not supported yet, addressing them by nickname. Both the left
 * button and reEntry return to the location choice, and the third button opens the main screen;
 * each finishes this activity.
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

public class ActivationUnSupportActivity extends ActivationStepActivity {
	
	private static final String TAG = ActivationUnSupportActivity.class.getSimpleName();	
	
	@ViewInject(R.id.tv_desc)
	private TextView descText;
	
	private void initViews() {
    	// A non-empty nickname gets a full-width comma appended before it fills the
    	// activation_unsupport format. An empty one becomes "" so that no stray comma or
    	// placeholder text appears.
    	String nickname = User.getInstance().getUserNickname();
    	if(ResourceUtil.isEmpty(nickname))
    		nickname = "";
    	else
    		nickname += "，";
		String text = getResources().getString(R.string.activation_unsupport);
		descText.setText(String.format(text, nickname));
    }

	@OnClick(R.id.btn_left)
	public void backToLast(View view) {
		openActivityAndFinish(ActivationLocationActivity.class);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_unsupport);
		ViewUtils.inject(this);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
