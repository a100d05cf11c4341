/*
 * Shows the account-safety screen: the masked mobile, the value from User.getLlh, the device model
 * and the latest login time. Its rows open screens for changing the mobile, resetting the
 * password, viewing login records and managing devices. onCreate requests the login record, and
 * LoginRecordCallback fills the devices list and the login-info text when the data arrives. The
 * login-record and device screens receive devices as it stands at the moment of the tap.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Device;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.LoginRecordActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

import java.util.ArrayList;

public class AccountSafetyActivty extends BaseActivity{
	

	@ViewInject(R.id.tv_mobile)	private TextView mobileView;
	@ViewInject(R.id.tv_llh)	private TextView llhView;
	@ViewInject(R.id.tv_phone_model)	private TextView phoneModelView;
	@ViewInject(R.id.tv_login_info)	TextView loginInfoView;
	/**
	 * Starts empty, so a tap before the login record arrives passes an empty list.
	 * LoginRecordCallback replaces it, and the replacement can be null.
	 */
	ArrayList<Device> devices = new ArrayList<Device>();


	/**
	 * Created with the activity as both owner and Context. Its arguments ask for a progress dialog
	 * and no toast.
	 */
	private JsonResponseCallback loginCallback = new LoginRecordCallback(this, this, true, false);
	/**
	 * 修改手机号
	 * @param view
	 */
	@OnClick(R.id.rl_phone_number)
	public void phoneNumber(View view){
		openActivity(ModifyMobileInfoActivity.class);
	}
	
	/**
	 * 登录记录
	 * @param view
	 */
	@OnClick(R.id.rl_login_record)
	public void loginRecord(View view){
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceList", devices);
		openActivity(LoginRecordActivity.class, bundle);
	}
	
	/**
	 * 设备管理
	 * @param view
	 */
	@OnClick(R.id.rl_device_manager)
	public void deviceManagerment(View view){
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceList", devices);
		openActivity(DeviceManagementActivity.class, bundle);
	}
	/**
	 * 重置登录密码
	 * @param view
	 */
	@OnClick(R.id.rl_reset_password)
	public void resetPassword(View view){
		openActivity(ModifyPasswordNumberActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_safety);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		ApiRequests.fetchLoginRecord(this, loginCallback);
	}
	
	@Override
	public void onDestroy() {
		devices = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Read on each resume, so a mobile changed on a later screen shows on return. An empty
		// mobile leaves the previous text in place.
		String mobile = User.getInstance().getUserMobile();
		if (!ResourceUtil.isEmpty(mobile)) {
			mobileView.setText(SystemUtils.maskString(mobile));
		}
		llhView.setText(User.getInstance().getLlh());
		phoneModelView.setText(SystemUtils.getDeviceModel());
		super.onResume();
	}
}
