/*
 * Handles delete in ShowAllPicActivity: it drops checked pictures from picList and recycles their
 * bitmaps, then closes the screen if none remain or leaves selection mode otherwise.
 */
package com.solvanor.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes every checked picture from picList and frees its bitmap.
 */
class DeletePicClickListener implements View.OnClickListener {

    final ShowAllPicActivity activity;

    DeletePicClickListener(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // 删除所有勾选的图片
        List<SoftReference<Bitmap>> delList = new ArrayList<>();
        // Checked positions are gathered first, because removing inside this loop would shift the
        // indices that isItemChecked still reads.
        for (int i = 0; i < activity.picList.size(); i++) {
            if (activity.picGrid.isItemChecked(i)) {
                delList.add(activity.picList.get(i));
            }
        }
        // removeAll matches by reference identity, because SoftReference does not override equals.
        activity.picList.removeAll(delList);
        for (SoftReference<Bitmap> image : delList) {
            // A cleared soft reference returns null, so only bitmaps that are still held get
            // recycled.
            if (image.get() != null) {
                image.get().recycle();
            }
        }
        activity.picAdapter.notifyDataSetChanged();

        // With no pictures left, FeedBackActicity replaces this screen instead of an empty grid
        // being shown.
        if (activity.picList.size() == 0) {
            activity.openActivityAndFinish(FeedBackActicity.class);
        } else {
            activity.picGrid.clearChoices();
            activity.picGrid.setChoiceMode(ListView.CHOICE_MODE_NONE);
            activity.operationButton.setText("选择");
            // GONE hides the check overlays.
            activity.checkVisibility = View.GONE;
            activity.titleText.setText("图片浏览");
            activity.delButton.setEnabled(false);
            activity.picAdapter.notifyDataSetChanged();
            activity.dialog.dismiss();
        }
    }

}
