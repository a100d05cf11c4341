/*
 * Social security result screen: it binds five text views by injection and, on create, sends
 * fetchSocialInfo with a handler built on this activity, which receives the reply.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.ui.base.BaseActivity;

/**
 * 社保验证结果界面
 */
public class SocialSecurityInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	TextView nameView;

	@ViewInject(R.id.tv_ident)
	TextView identView;

	@ViewInject(R.id.tv_sose_id)
	TextView soseIdView;

	@ViewInject(R.id.tv_sose_area)
	TextView soseAreaView;

	@ViewInject(R.id.tv_user_orgn)
	TextView orgnView;

	String userIdent;

	/** 消息同步 **/
	private Handler handler = new SocialSecurityInfoCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_social_security_info);
		// The request is started only after injection, so the view fields are bound before the
		// handler can fill them.
		super.onCreate(savedInstanceState);

		// view注入
		ViewUtils.inject(this);

		// 请求网络查询社保数据
		ApiRequests.fetchSocialInfo(handler, this);
	}
}
