/*
 * Supplies ShowAllPicActivity's grid cells. Each cell shows its bitmap from picList, an overlay
 * whose visibility follows checkVisibility, and a check mark that appears only when the grid
 * reports the position as checked.
 */
package com.solvanor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aeye.android.facerecog.laolai.R;

/**
 * Grid adapter over activity.picList. Cells are recycled and their check overlay follows
 * checkVisibility.
 */
class PicGridAdapter extends BaseAdapter {

    final ShowAllPicActivity activity;

    PicGridAdapter(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null picList yields an empty grid instead of an exception.
        return activity.picList != null ? activity.picList.size() : 0;
    }

    /**
     * getItem and getItemId carry no data, so callers must index picList directly.
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PicViewHolder vh;
        // New cells are inflated from item_all_pic with a PicViewHolder tag; recycled cells reuse
        // that tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_all_pic, null);
            vh = new PicViewHolder(activity);
            vh.picImage = convertView.findViewById(R.id.iv);
            vh.checkLayout = convertView.findViewById(R.id.rl_check);
            vh.checkImage = convertView.findViewById(R.id.iv_check);
            convertView.setTag(vh);
        } else {
            vh = (PicViewHolder) convertView.getTag();
        }

        // If the soft reference was cleared, get() returns null and the cell shows no image.
        vh.picImage.setImageBitmap(activity.picList.get(position).get());
        vh.checkLayout.setVisibility(activity.checkVisibility);
        // Both branches are needed, because a recycled cell may still carry the check mark of
        // another position.
        if (activity.picGrid.isItemChecked(position)) {
            vh.checkImage.setVisibility(View.VISIBLE);
        } else {
            vh.checkImage.setVisibility(View.GONE);
        }

        return convertView;
    }

}
