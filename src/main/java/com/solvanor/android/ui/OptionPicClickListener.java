/*
 * Handles the option popup of the picture viewer. One choice opens the full picture list and
 * closes the viewer; the other deletes the current picture. Deleting keeps picList, the footer
 * dots and the pager adapter in step. Once no picture is left, it falls back to the feedback
 * screen.
 */
package com.solvanor.android.ui;

import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class OptionPicClickListener implements View.OnClickListener {
    final ShowOptionPicActivity activity;

    OptionPicClickListener(final ShowOptionPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_pic:
                activity.openActivity(ShowAllPicActivity.class);
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                    activity.popupWindow = null;
                }
                activity.finish();
                break;
            case R.id.tv_del_pic:
                // The picture and its footer dot are removed at the same pager index, so each
                // remaining dot keeps matching its page.
                activity.picList.remove(activity.picPager.getCurrentItem());
                activity.footerLayout.removeViewAt(activity.picPager.getCurrentItem());
                // The adapter returns POSITION_NONE while pictures remain, so this rebuilds every
                // page from the shortened list.
                activity.adapter.notifyDataSetChanged();
                if (activity.picList.size() > 0) {
                    activity.footerLayout.getChildAt(activity.picPager.getCurrentItem())
                        .setEnabled(true);
                } else {
                    if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                        activity.popupWindow.dismiss();
                        activity.popupWindow = null;
                    }
                    activity.openActivityAndFinish(FeedBackActicity.class);
                    break;
                }
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                    activity.popupWindow = null;
                }
                break;
        }
    }
}
