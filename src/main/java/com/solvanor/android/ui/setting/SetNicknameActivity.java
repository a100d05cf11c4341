/*
 * Edits the user's nickname. The input starts with the stored nickname, and InputLengthWatcher is
 * given the clear icon. Confirm validates the trimmed text before sending it with updateUserInfo,
 * and SetNicknameCallback handles the reply.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ConnectionChecker;
import com.solvanor.android.utils.InputLengthWatcher;
import com.solvanor.android.utils.ResourceUtil;

public class SetNicknameActivity extends BaseActivity{


	@ViewInject(R.id.et_nickname)	private EditText nicknameInput;
	@ViewInject(R.id.iv_nikename_clear) private ImageView clearIcon;
	
	@OnClick(R.id.iv_nikename_clear)
	public void account_clean(View view){
		// Empties the input and hides the clear icon together.
		nicknameInput.setText(null);
		clearIcon.setVisibility(View.GONE);
	}
	String nickname;
	 private Handler handler = new SetNicknameCallback(this,this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_nickname);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		if (!ResourceUtil.isEmpty(User.getInstance().getUserNickname())) {
			nicknameInput.setText(User.getInstance().getUserNickname());
		}
		
		nicknameInput.addTextChangedListener(new InputLengthWatcher(clearIcon));
		
	}
	
	@OnClick(R.id.tv_confirm)
	public void tv_confirm(View view){
		// The trimmed text is kept in the nickname field, so surrounding spaces never count toward
		// the limit and are never sent.
		nickname = nicknameInput.getText().toString().trim();
		if (ResourceUtil.isEmpty(nickname)) {
			showMessage("请输入昵称");
		}else if(nickname.length() > 10){
			showMessage("超过昵称字数上限");
		}else if(!ConnectionChecker.isOnline(getApplicationContext())){
			showMessage("请检查网络后再试");
		}else{
			// Only the nickname is updated here; the other three arguments are null.
			ApiRequests.updateUserInfo(handler, getApplicationContext(), nickname, null,null,null);
		}
	}
}
