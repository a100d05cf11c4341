/*
 * Supplies the picture viewer's pages from the activity's picList, one image page per
 * soft-referenced bitmap. The count follows the list, so a deletion in OptionPicClickListener
 * shrinks the pager after notifyDataSetChanged.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;

import java.lang.ref.SoftReference;

@SuppressWarnings("rawtypes")
class OptionPicPagerAdapter extends PagerAdapter {
    final ShowOptionPicActivity activity;
    private LayoutInflater inflater;

    public OptionPicPagerAdapter(final ShowOptionPicActivity activity, final Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.picList == null ? 0 : activity.picList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-create every page on a data change. That keeps
        // the pages in step after a deletion shifts the indices. With an empty list, pages are
        // reported as unchanged.
        if (activity.picList.size() > 0) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.item_show_pic, container,
            false);
        ImageView image = imageLayout.findViewById(R.id.option_image);
        SoftReference<Bitmap> ref = activity.picList.get(position);
        // A soft reference may already be cleared; then get returns null and the page shows no
        // bitmap.
        image.setImageBitmap(ref.get());
        ((ViewPager) container).addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
