/*
 * Builds a pull-down header whose height is set from outside through setVisibleHeight. An arrow,
 * progress bar and hint switch among normal (0), ready (1) and loading (2) through setState. The
 * arrow turns up over 180 ms on entering ready and back down when returning from ready to normal;
 * loading hides the arrow and shows the spinner.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class XListViewHeader extends LinearLayout {
    private final int animDuration = 180; // ms

    // 0 = normal, 1 = ready, 2 = loading
    private int state = 0;
    /**
     * Paired turns about the arrow's centre; fillAfter keeps the arrow pointing up after rotateUp
     * ends.
     */
    private Animation rotateUp, rotateDown;

    private LinearLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView hintView;
    private TextView timeView;


    private void initView(Context context) {
        // Starts at zero height, so the header stays hidden until setVisibleHeight grows it.
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        this.addView(container, containerLayoutParams);
        // Aligns the container to this view's bottom edge.
        this.setGravity(Gravity.BOTTOM);

        // Looked up on this view after the container is added, so the ids resolve inside the
        // inflated header; timeView is not looked up and stays null until setRefreshTime creates
        // it.
        arrowImage = findViewById(R.id.xlistview_header_arrow);
        hintView = findViewById(R.id.xlistview_header_hint_textview);
        progressBar = findViewById(R.id.xlistview_header_progressbar);

        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(animDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(animDuration);
        rotateDown.setFillAfter(true);
    }

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public void setState(int state) {
        // A repeated state returns at once, so an animation is never restarted for the same state.
        if (state == this.state) return;

        if (state == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case 0:
                // Coming from loading, the arrow's animation is already cleared, so it reappears
                // pointing down without a turn.
                if (this.state == 1) arrowImage.startAnimation(rotateDown);
                if (this.state == 2) arrowImage.clearAnimation();
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    // Clearing first makes the upward turn start from the down position.
                    arrowImage.startAnimation(rotateUp);
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
        }

        this.state = state;
    }


    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0, keeping the header collapsed; for example, -20 becomes 0
        // and 80 sets 80 pixels.
        if (height < 0) height = 0;
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
    }

    public int getVisibleHeight() {
        // Reports the laid-out height, which lags setVisibleHeight until the next layout pass.
        return container.getHeight();
    }

    /**
     * Shows the last refresh time at the end of the header content.
     */
    public void setRefreshTime(String time) {
        // Created once on the first call; later calls only change its text.
        if (timeView == null) {
            timeView = new TextView(getContext());
            container.addView(timeView);
        }
        timeView.setText(time);
    }

}
