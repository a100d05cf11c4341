/*
 * Click handler shared by every message row. It tells the icon from the row body by view id and
 * only logs which one was tapped under MsgBrowseActivity.TAG; any other id is ignored.
 */
package com.solvanor.android.ui;

import android.util.Log;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class MsgItemClickListener implements View.OnClickListener {

    final MsgBrowseActivity activity;

    MsgItemClickListener(final MsgBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_msg_icon:
                Log.i(MsgBrowseActivity.TAG, "点击了图标");
                break;
            case R.id.ll_msg:
                Log.i(MsgBrowseActivity.TAG, "点击了内容");
                break;
        }
    }

}
