/*
 * Shows a list of devices passed in the intent as a serializable "deviceList" extra, using
 * DeviceListAdapter.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.adapter.DeviceListAdapter;
import com.solvanor.android.entity.Device;
import com.solvanor.android.ui.base.BaseActivity;

import java.util.ArrayList;

/**
* 设备列表页面
 */
public class LoginRecordActivity extends BaseActivity {
    private @ViewInject(R.id.listview) ListView listView;

	private ArrayList<Device>  devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_record);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry extras holding an ArrayList of Device under
		// "deviceList"; getExtras returning null would throw here.
		devices = (ArrayList<Device>) extras.getSerializable("deviceList");

        DeviceListAdapter deviceAdapter = new DeviceListAdapter();
        deviceAdapter.setDevices(devices);
        listView.setAdapter(deviceAdapter);
    }
    
}
