/*
 * Baidu location listener for LocationDialog that forwards results to its callback and closes the
 * dialog on success or after repeated failures.
 */
package com.solvanor.android.utils;

import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final LocationDialog owner;

    LocationReceiver(LocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 当多次定位失败时提示用户手动选择
        owner.retryCount++;
        // Every call increments the count, including null results. The fourth call without a
        // success in between gives up: it shows the toast, dismisses the dialog and falls through
        // to reset the count to 0.
        if (owner.retryCount > 3) {
        	owner.callback.onLocationFailed();
            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.please_choose_location), Toast.LENGTH_LONG).show();
            if (owner.dialog != null) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
        } else {
            if (location == null)
                return;
            String province = location.getProvince();
            String district = location.getDistrict();
            if (province == null || district == null) {
                // 定位失败，保留重试计数
            	owner.callback.onLocationFailed();
            	return;
            } else {
            	// 定位成功
                if(owner.callback != null) {
                	owner.callback.onLocationReceived(location);
                }
                // Dismissing also runs LocationDialogDismissListener, which resets the count and
                // stops the client.
                owner.dialog.dismiss();
            }
        }
        // 重置重试计数
        owner.retryCount = 0;
    }

    @Override
    public void onReceivePoi(BDLocation poilocation) {
    	if(owner.callback != null) {
    		owner.callback.onPoiReceived(poilocation);
    	}
    }
}
