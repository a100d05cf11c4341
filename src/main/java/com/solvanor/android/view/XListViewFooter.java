/*
 * Builds a list footer from an inflated layout with a content area, progress bar and hint text.
 * hide and show collapse the content to zero height or restore wrap-content, the bottom margin can
 * be set and read, and setState chooses between the ready hint, the progress bar and the normal
 * hint.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class XListViewFooter extends LinearLayout {
    private Context context;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        final LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        this.addView(moreView);

        // Stretches the inflated layout across the footer's full width.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void hide() {
        // Casts to LinearLayout.LayoutParams, so the content view must sit in a LinearLayout; zero
        // height hides it while the footer stays in the list.
        final LinearLayout.LayoutParams layoutParams = (LayoutParams)contentView.getLayoutParams();
        layoutParams.height = 0;
        contentView.setLayoutParams(layoutParams);
    }

    public void show() {
        final LinearLayout.LayoutParams layoutParams = (LayoutParams)contentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the bottom margin of the content view; negative values are ignored.
     */
    public void setBottomMargin(int margin) {
        if (margin < 0) return;
        final LinearLayout.LayoutParams layoutParams = (LayoutParams)contentView.getLayoutParams();
        layoutParams.bottomMargin = margin;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the bottom margin of the content view.
     */
    public int getBottomMargin() {
        final LinearLayout.LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Any state other than 1 or 2, including 0, shows the normal hint; both views are hidden first
     * so each state shows exactly one of them.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1) { // ready
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) { // loading
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
