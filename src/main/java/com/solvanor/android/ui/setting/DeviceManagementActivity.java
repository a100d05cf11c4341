/*
 * Shows this phone's model and up to two login devices from the "deviceList" extra, taking the
 * first two entries in order. With no devices both rows hide, and with one only the first row
 * shows. With two or more both rows show, and any further devices are not displayed. Each row
 * shows the device's equipment name, its login-type text and the first ten characters of its login
 * time.
 */
package com.solvanor.android.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.entity.Device;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.SystemUtils;

import java.util.ArrayList;

public class DeviceManagementActivity extends BaseActivity{
	@ViewInject(R.id.tv_device_name)private TextView deviceNameView;
	private ArrayList<Device> devices;
	@ViewInject(R.id.name1)	private TextView firstNameView;
	@ViewInject(R.id.description1)	private TextView firstDescView;
	@ViewInject(R.id.name2)	private TextView secondNameView;
	@ViewInject(R.id.description2)	private TextView secondDescView;
	@ViewInject(R.id.ll_one_device)	private LinearLayout oneDeviceLayout;
	@ViewInject(R.id.ll_two_device) private LinearLayout twoDeviceLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_management);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		deviceNameView.setText(SystemUtils.getDeviceModel());
		// Extras must be present. AccountSafetyActivty puts this key from both of its rows, but
		// the value may be null or empty.
		devices = (ArrayList<Device>) getIntent().getExtras().getSerializable("deviceList");
		if(devices == null || devices.size() == 0){
			oneDeviceLayout.setVisibility(View.GONE);
			twoDeviceLayout.setVisibility(View.GONE);
		}else if(devices.size() >= 2){
			oneDeviceLayout.setVisibility(View.VISIBLE);
			twoDeviceLayout.setVisibility(View.VISIBLE);
			Device device1 = devices.get(0);
			Device device2 = devices.get(1);
			firstNameView.setText(device1.getEquipment());
			secondNameView.setText(device2.getEquipment());
			// Keeps the first ten characters, so a 19-character time shows only its leading 10. A
			// login time shorter than ten characters throws StringIndexOutOfBoundsException.
			firstDescView.setText(device1.getLoginTypeToString() + "，最后一次使用时间: " + device1.getLogin_time().substring(0, 10));
			secondDescView.setText(device2.getLoginTypeToString() + "，最后一次使用时间: " + device2.getLogin_time().substring(0, 10));
		}else if(devices.size() >= 1){
			oneDeviceLayout.setVisibility(View.VISIBLE);
			Device device1 = devices.get(0);
			firstNameView.setText(device1.getEquipment());
			firstDescView.setText(device1.getLoginTypeToString() + "，最后一次使用时间: " + device1.getLogin_time().substring(0, 10));
		}
	}
	
	@Override
	public void onDestroy() {
		devices = null;
		super.onDestroy();
	}
}
