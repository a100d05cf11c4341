/*
 * Welcome pager of three images with a page indicator. When opened with the "flag" extra true, it
 * shows a title bar and always shows the pages. Otherwise it checks for a first run: later runs go
 * straight to LoginActivity, and the first run records a marker and shows the pages. The pages are
 * ImageViews kept in pageViews, with the adapter and page listener built on this activity, and the
 * enter button opens LoginActivity.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.view.PageIndicator;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ViewPager pager;

	/** 进入按钮 **/
	@ViewInject(R.id.iv_into)
	public Button enterButton;

	/** 标题 **/
	@ViewInject(R.id.rl_title)
	private RelativeLayout titleLayout;

	/** 页面指示器 **/
	@ViewInject(R.id.ll_footer)
	private LinearLayout footerLayout;

	/**
	 * The array length sets both the number of pages and the indicator count, so adding a drawable
	 * here extends both.
	 */
	private static final int[] welcomeImages = new int[] {
			R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3 };

	ArrayList<View> pageViews;

	PageIndicator indicator;

	boolean fromSettings = false;

	private void initViews() {
		pageViews = new ArrayList<View>();

		// One params object is shared by every page.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < welcomeImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// Full bitmaps are decoded up front and released in onDestroy.
			imageView.setImageBitmap(BitmapFactory.decodeResource(
					this.getResources(), welcomeImages[i]));
			pageViews.add(imageView);
		}
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 第一次运行判断
	 */
	private void checkFirstRun() {
		SharedPreferences firstPreferences = getSharedPreferences("init",
				Context.MODE_PRIVATE);
		// Only the presence of "isFirst" matters, not its value. On a first launch the key is
		// absent and gets written; on the next launch it is found and the app goes to login.
		boolean hasRunBefore = firstPreferences.contains("isFirst");
		if (hasRunBefore) {
			// onCreate still goes on to build the pages after this, which keeps pageViews non-null
			// for onDestroy.
			openActivityAndFinish(LoginActivity.class);
		} else {
			Editor editor = firstPreferences.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		}
	}

	/**
	 * Set at construction, so it is ready when initViews attaches it.
	 */
	ViewPager.OnPageChangeListener pageListener = new WelcomePageChangeListener(
			this);

	private void initIndicator() {
		indicator = new PageIndicator(this, welcomeImages.length);
		footerLayout.addView(indicator);
	}

	/**
	 * 立即进入按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_into)
	public void iv_into(View v) {
		openActivityAndFinish(LoginActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);

		// 获取传递的数据
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A bundle without the key gives false.
			fromSettings = extras.getBoolean("flag");
		}
		if (fromSettings) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);

			// 未带标志进入时检测是否首次运行
			checkFirstRun();
		}
		initViews();
		initIndicator();
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are cleared before the list is dropped.
		for (int i = 0; i < pageViews.size(); i++) {
			View view = pageViews.get(i);
			if (view != null) {
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap(null);
				}
			}
		}
		pageViews = null;
		super.onDestroy();
	}
}
