/*
 * Draws a horizontal bar whose reached segment grows with a percentage clamped to 0–100, followed
 * by the percentage text and then a grey unreached segment up to the right padding. setProgress
 * stores the clamped value and invalidates. onMeasure sizes the height from the text metrics plus
 * the vertical padding. onDraw lays out the three pieces left to right on every frame, sharing one
 * Paint whose colour is switched between pieces.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    private static final int COLOR_REACHED = 0xFF44BB66;
    private static final int COLOR_UNREACHED = Color.LTGRAY;

    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The text size is 12 scaled pixels, so it follows the user's font scale; it is set here
        // so that onMeasure already sees the final ascent and descent.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Percent from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One text line (descent minus the negative ascent) plus padding; resolveSize lets an
        // exact or at-most spec override it.
        int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The same gap is left on each side of the text.
        float gap = textWidth / 4;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar is a quarter of the text line height thick, but never thinner than 2 px.
        float barHeight = Math.max(2f, (paint.descent() - paint.ascent()) / 4);
        // Reached part, then the text, then the unreached part up to the right edge.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        paint.setColor(COLOR_REACHED);
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        }
        // At 0% no reached bar is drawn, so the text starts at the left padding without a leading
        // gap.
        float textStart = progress > 0 ? reachedEnd + gap : left;
        // The text still uses the reached colour set above; subtracting half of descent plus
        // ascent puts its vertical middle on centerY.
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = textStart + textWidth + gap;
        // At 100% in the example, unreachedStart = 340 + 10 + 40 + 10 = 400, which equals right,
        // so no grey rect is drawn.
        if (unreachedStart < right) {
            paint.setColor(COLOR_UNREACHED);
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
