/*
 * Draws a row of dots, one per page with one marked selected, and reports taps on a dot through an
 * OnIndexSelectedListener. Each dot is created once in the constructor and tagged with its index,
 * which DotClickListener reads before calling the callback. A tap does not move the selection
 * itself; only setIndex does.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.DensityUtil;

public class PageIndicator extends LinearLayout {
    private int pointCount = 0;
    private int defaultDot;
    private int selectedDot;
    /**
     * Package-visible so DotClickListener can read it; while null, taps do nothing.
     */
    OnIndexSelectedListener callback;
    
    
    
    /**
     * Uses the default and selected dot drawables from resources.
     */
    public PageIndicator(Context context, int num) {
    	this(context, num, R.drawable.bg_point_default_png, R.drawable.bg_point_select_png);
    }
    
    
    public PageIndicator(Context context, int num, int defaultDot, int selectedDot) {
        super(context);
        this.pointCount = num;
        this.defaultDot = defaultDot;
        this.selectedDot = selectedDot;
        initDots(context);
    }

    private void initDots(Context context) {
    	LayoutParams dotLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Margins are 17 raw pixels on each side, while the dot size is 6 dp converted to pixels;
    	// all dots share this one LayoutParams.
    	dotLayoutParams.leftMargin=17; dotLayoutParams.rightMargin=17;
    	dotLayoutParams.width=DensityUtil.dp2px(context, 6f);
    	dotLayoutParams.height=DensityUtil.dp2px(context, 6f);
    	
        for(int i=0; i<pointCount; ++i) {
            final ImageView dot = new ImageView(context);
            dot.setLayoutParams(dotLayoutParams);
            dot.setTag(Integer.valueOf(i));
            dot.setOnClickListener(new DotClickListener(this));
            this.addView(dot);
        }
        
        // Starts with dot 0 selected; with zero dots nothing is drawn.
        this.setIndex(0);
    }
    
    public void setCallback(OnIndexSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Assumes the first pointCount children are the dots. Every dot is reset to default, then the
     * matching one gets the selected drawable, so an index outside 0 to pointCount-1 leaves all
     * dots default. For example, with 3 dots, index 1 shows default, selected, default.
     */
    public void setIndex(int index) {
        for(int i=0; i<pointCount; ++i) {
            final View dot = this.getChildAt(i);
            dot.setBackgroundResource(defaultDot);
            if(index == i)
                dot.setBackgroundResource(selectedDot);
        }
    }
}
