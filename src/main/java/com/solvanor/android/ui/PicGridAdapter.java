package com.solvanor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aeye.android.facerecog.laolai.R;

/**
 * Grid adapter over activity.picList3. Cells are recycled and their check overlay follows
 * maxSelectCount.
 */
class PicGridAdapter extends BaseAdapter {

    final ShowAllPicActivity activity;

    PicGridAdapter(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return activity.picList3 != null ? activity.picList3.size() : 0;
    }

    /**
     * getItem and getItemId carry no data, so callers must index picList3 directly.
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
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_all_pic, null);
            vh = new PicViewHolder(activity);
            vh.picImage = (ImageView) convertView.findViewById(R.id.iv);
            vh.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            vh.checkImage = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(vh);
        } else {
            vh = (PicViewHolder) convertView.getTag();
        }

        // A cleared SoftReference yields null, which leaves the cell without an image.
        vh.picImage.setImageBitmap(activity.picList3.get(position).get());
        // maxSelectCount is used as a View visibility constant here, not as a count.
        vh.checkLayout.setVisibility(activity.maxSelectCount);
        // The check mark is set in both branches because a recycled cell may still show an earlier
        // state.
        if (activity.picGrid.isItemChecked(position)) {
            vh.checkImage.setVisibility(View.VISIBLE);
        } else {
            vh.checkImage.setVisibility(View.GONE);
        }

        return convertView;
    }

}
