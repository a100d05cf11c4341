/*
 * Full-screen pager over the pictures held in the OptionPicList singleton, opened at the index
 * passed as "clickIndex". A row of dot indicators shows the opened picture's dot as the only
 * enabled one. The adapter, the page listener and the options popup's two text items all get this
 * activity to work on. An empty list finishes at once.
 */
package com.solvanor.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.entity.OptionPicList;

/**
 * 类说明：查看预约信息图片 查看
 */
public class ShowOptionPicActivity extends BaseSubActivity {
	private static final String TAG = ShowOptionPicActivity.class
			.getSimpleName();

	@ViewInject(R.id.vp_show_pic)
	ViewPager picPager;

	@ViewInject(R.id.iv_operation)
	private LinearLayout operationLayout;

	@ViewInject(R.id.ll_footer)
	LinearLayout footerLayout;

	OptionPicPagerAdapter adapter;

	OptionPicList picList;

	private int clickIndex;

	/**
	 * Starts equal to clickIndex when the pager is set up.
	 */
	int currentIndex;

	PopupWindow popupWindow;

	private void initViews() {
		// 图片单例对象
		picList = OptionPicList.getInstance();

		if (picList.size() > 0) {
			// 获取intent传递过来的点击图片索引
			Bundle extras = getIntent().getExtras();
			// finish() only schedules the close, so without extras the setup below still runs,
			// with clickIndex left at 0.
			if (null != extras) {
				this.clickIndex = extras.getInt("clickIndex");
			} else {
				finish();
			}

			// A second call reuses the adapter and only refreshes it; onDestroy drops it.
			if (adapter == null) {
				adapter = new OptionPicPagerAdapter(this, this);
				picPager.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			picPager.setOnPageChangeListener(new PicPageChangeListener(this));
			// 定位到点击的图片
			picPager.setCurrentItem(clickIndex);
			currentIndex = clickIndex;

			addPointIndicators();
		} else {
			finish();
		}
	}

	/**
	 * 加载分页索引
	 */
	@SuppressLint("NewApi")
	private void addPointIndicators() {
		// One params object is shared by every dot, with a right margin of 14 pixels.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lps.rightMargin = 14;
		for (int i = 0; i < picList.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(lps);
			iv.setBackgroundResource(R.drawable.selector_foot_point);
			// Only the clicked dot stays enabled, for the selector drawable to show. For example,
			// with 4 pictures and clickIndex 2, dots 0, 1 and 3 are disabled.
			if (this.clickIndex != i) {
				iv.setEnabled(false);
			}
			footerLayout.addView(iv, lps);
		}
	}

	/**
	 * 标题上的返回
	 * 
	 * @param v
	 */
	@OnClick(R.id.title_back)
	public void backToLast(View v) {
		// Back returns to FeedBackActicity and closes this screen.
		openActivityAndFinish(FeedBackActicity.class);
	}

	/**
	 * 删除图片操作
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_operation)
	public void deletePic(View v) {
		// A new popup is built on each tap and replaces the previous reference.
		popupWindow = new PopupWindow(this);
		View view = View.inflate(this, R.layout.item_picture_option, null);
		((TextView) view.findViewById(R.id.tv_all_pic)).setOnClickListener(
				new OptionPicClickListener(this));
		((TextView) view.findViewById(R.id.tv_del_pic)).setOnClickListener(
				new OptionPicClickListener(this));

		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_write_radius));
		// 设置view
		popupWindow.setContentView(view);
		// 设置宽高
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 点击外部可关闭
		popupWindow.setOutsideTouchable(true);
		// Offset -130 and 30 pixels from the operation button.
		popupWindow.showAsDropDown(operationLayout, -130, 30);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_showpic);

		// view注入
		ViewUtils.inject(this);

		// Runs after injection because it uses picPager and footerLayout.
		initViews();
	}

	@Override
	public void onDestroy() {
		adapter = null;
		// The popup is dismissed first if still showing; the reference is cleared in both
		// branches.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else
			popupWindow = null;
		super.onDestroy();
	}

}
