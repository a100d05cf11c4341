/*
 * A green title bar with a 48dp back button at its top-left and a title centred in it, both built
 * in code and then configured from the CustomView styled attributes actionTitle and backVisible.
 * Taps on the back button are passed to the listener given to setOnBackClick, if there is one.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.DensityUtil;

public class CustomActionBar extends RelativeLayout implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;

	private BackClickListener backClickListener = null;

	public CustomActionBar(Context context) {
		this(context, null);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Views must exist before the attributes are applied, because the title and visibility
		// settings below write into them.
		initViews(context);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CustomView);
		// With no title the text stays empty.
		final CharSequence title = array.getText(R.styleable.CustomView_actionTitle);
		if (title != null) {
			titleView.setText(title);
		}
		// backVisible defaults to true, so the back button is hidden only when it is explicitly set to
		// false.
		if (!array.getBoolean(R.styleable.CustomView_backVisible, true)) {
			backButton.setVisibility(View.GONE);
		}
		array.recycle();
	}

	private void initViews(Context context) {
		backButton = new ImageView(context);
		backButton.setLayoutParams(new LayoutParams(DensityUtil.dp2px(context, 48.0F),
				DensityUtil.dp2px(context, 48.0F)));
		backButton.setBackgroundResource(R.drawable.btn_back);
		// The bar itself listens, so onClick can choose to forward the tap or ignore it.
		backButton.setOnClickListener(this);

		titleView = new TextView(context);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size_20));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(lp);

		// With no layout rules, the back button sits at the parent's top-left; the title is added
		// second and so draws above the button if they overlap.
		addView(backButton);
		addView(titleView);
		setBackgroundColor(getResources().getColor(R.color.green));
	}

	@Override
	public void onClick(View v) {
		// A tap with no listener set is dropped.
		if (v == backButton && backClickListener != null) {
			backClickListener.onBackClick();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setOnBackClick(BackClickListener listener) {
		this.backClickListener = listener;
	}
}
