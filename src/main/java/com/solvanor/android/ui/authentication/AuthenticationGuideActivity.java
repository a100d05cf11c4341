/*
 * Shows a swipeable guide of the three welcome images with a row of dots beneath that marks the
 * current page. onCreate injects the views, initViews builds one ImageView per image into
 * pageViews and wires GuidePagerAdapter and GuidePageListener to the pager, and initIndicator adds
 * the dots to the footer. The adapter and the listener read pageViews and pointIndicator straight
 * from this activity.
 */
package com.solvanor.android.ui.authentication;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.view.PageIndicator;

import java.util.ArrayList;

public class AuthenticationGuideActivity extends BaseActivity {

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.ll_footer)
    private LinearLayout footer;
    /**
     * Set in initIndicator; GuidePageListener calls setIndex on it for each selected page.
     */
    PageIndicator pointIndicator;
    /**
     * Indexed by pager position in GuidePagerAdapter; filled once in initViews.
     */
    ArrayList<View> pageViews;
    //图片资源
    private static final int[] welcomeImages = {
            R.drawable.welcome_1,
            R.drawable.welcome_2,
            R.drawable.welcome_3
    };

    ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);

    private void initViews() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //初始化引导图片列表
        pageViews = new ArrayList<View>();
        for (int i = 0; i < welcomeImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), welcomeImages[i]));
            pageViews.add(iv);
        }

        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(pageChangeListener);

    }

    private void initIndicator() {
        // The dot count is taken from welcomeImages.length, so pages and dots stay equal in
        // number.
        pointIndicator = new PageIndicator(this, welcomeImages.length, R.drawable.bg_point_default, R.drawable.bg_point_select);
        footer.addView(pointIndicator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_guide);
        super.onCreate(savedInstanceState);
        // Must precede initViews and initIndicator, which use viewPager and footer.
        ViewUtils.inject(this);
        initViews();
        initIndicator();
    }

}
