/*
 * Background loader for MsgBrowseActivity: it reads a page of MyMsg records through dbHelper, then
 * hands off to the UI thread, or asks the server through sendNews when nothing was found and
 * loadState is 1.
 */
package com.solvanor.android.ui;

import com.lidroid.xutils.exception.DbException;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.MyMsg;

class MsgLoadThread extends Thread {

    final MsgBrowseActivity activity;

    MsgLoadThread(final MsgBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.msgs = activity.dbHelper.findPage(MyMsg.class, 20, 0);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (activity.msgs != null && activity.msgs.size() > 0) {
            // offset grows by the rows read, for example from 0 to 20 after a full page, and is
            // later sent as a string to sendNews.
            activity.offset = activity.offset + activity.msgs.size();
            activity.runOnUiThread(new MsgLoadSuccessTask(this));
        } else {
            switch (activity.loadState) {
                case 0:
                    activity.runOnUiThread(new MsgLoadEmptyTask(this));
                    break;
                case 1:
                    ApiRequests.sendNews(activity.refreshCallback, activity, String.valueOf(activity.offset), "20");
                    break;
            }
        }
    }

}
