/*
 * Base for paged guide dialogs. It swaps in the guide layout, shows itself and binds the info
 * text, pager, footer and close icon, then lets a subclass build the pages and a page count before
 * it wires up the pager and a dot indicator. The pager listener, the indicator and the click
 * handlers all share currentPage and pageCount, and the dot index is the pager position modulo
 * pageCount.
 */
package com.solvanor.android.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.adapter.ViewListPagerAdapter;
import com.solvanor.android.view.PageIndicator;

import java.util.List;

public abstract class GuideHelpDialog extends MessageDialog {
	protected ViewPager pager;
	protected LinearLayout indicatorContainer;
	protected List<View> pages;
	protected PageIndicator indicator;
	/**
	 * Starting pager item; with four pages, 3000 % 4 gives dot 0.
	 */
	protected int currentPage = 3000;
	protected int pageCount = 0;

	private TextView guideInfoText;
	protected ButtonClickCallback finishCallback;

	public GuideHelpDialog(Context context) {
		super(context);
		setContentView(R.layout.authentication_help);
		setOnDismissListener(new GuideDismissListener(this));
		this.show();
		bindViews();
		// Runs before initPager and initIndicator, which read pages and pageCount; because it is
		// called from the constructor, subclass field initializers have not run yet.
		initPages();
		initPager();
		initIndicator();
	}

	private void bindViews() {
		guideInfoText = findViewById(R.id.tv_info);
		pager = findViewById(R.id.viewpager);
		indicatorContainer = findViewById(R.id.ll_footer);
		findViewById(R.id.iv_close).setOnClickListener(new GuideCloseListener(this));
	}

	protected abstract void initPages();

	public void setFinishCallback(ButtonClickCallback cbk) {
		finishCallback = cbk;
	}

	protected void setGuideInfo(String infoStr) {
		guideInfoText.setText(infoStr);
	}

	protected void initPager() {
		pager.setAdapter(new ViewListPagerAdapter(pages));
		pager.setCurrentItem(currentPage);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	protected void initIndicator() {
		indicator = new PageIndicator(context, pageCount);
		indicator.setCallback(new GuideIndicatorListener(this));
		indicatorContainer.addView(indicator);
	}
}
