/*
 * Runs after each grid tap. It enables the delete button only while at least one picture is
 * checked, shows the checked count in the title in multiple-choice mode, and redraws the cells so
 * their check marks match.
 */
package com.solvanor.android.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PicItemClickListener implements AdapterView.OnItemClickListener {

    final ShowAllPicActivity activity;

    PicItemClickListener(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (activity.picGrid.getCheckedItemCount() > 0) {
            activity.delButton.setEnabled(true);
        } else {
            activity.delButton.setEnabled(false);
        }
        if (activity.picGrid.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            activity.titleText.setText("已选择" + activity.picGrid.getCheckedItemCount() + "张图片");
        }
        activity.picAdapter.notifyDataSetChanged();
    }

}
