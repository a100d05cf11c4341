package com.solvanor.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Toggle switch drawn with Canvas. A tap slides the knob on a background thread (ToggleRunnable);
 * the listener hears the settled state through ToggleHandler.
 */
public class SwitchButton extends View {
    private static final int COLOR_OFF = Color.LTGRAY;
    private static final int COLOR_ON = 0xFF44BB66;

    OnToggleListener listener;
    /** Left edge of the knob, from minOffset (off) to maxOffset (on). */
    int offset, minOffset, maxOffset, settledOffset;
    /** Opacity of the on colour, 0 to 255, following offset. */
    int alpha;
    boolean checked, animating;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Moves straight to the given state without notifying the listener.
     */
    public void setState(boolean checked) {
        animating = false;
        this.checked = checked;
        offset = settledOffset = checked ? maxOffset : minOffset;
        alpha = checked ? 255 : 0;
        invalidate();
    }

    /**
     * Redraws; may be called from the sliding thread.
     */
    void refreshView() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !animating) {
            animating = true;
            new Thread(new ToggleRunnable(this, !checked, new ToggleHandler(this))).start();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        minOffset = 0;
        maxOffset = Math.max(w - h, 0);
        setState(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(COLOR_OFF);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(COLOR_ON);
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(offset + h / 2, h / 2, h / 2 - 3, paint);
    }
}
