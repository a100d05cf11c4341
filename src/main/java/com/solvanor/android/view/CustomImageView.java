/*
 * An ImageView that draws the bitmap from its imageSrc attribute, or from setImageBitmap, as a
 * circle. onMeasure sizes the view from that bitmap plus padding unless the size is exact. onDraw
 * then scales the bitmap to the shorter side and masks it round. Both read sourceBitmap, so it
 * must be set before the first measure.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;

public class CustomImageView extends ImageView {

	private Bitmap sourceBitmap;

	/**
	 * 视图的宽和高
	 */
	private int viewWidth;
	private int viewHeight;

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomImageView, defStyle, 0);

		// imageSrc supplies the image; onMeasure reads this bitmap's size, so it must resolve.
		sourceBitmap = BitmapFactory.decodeResource(getResources(),
				a.getResourceId(R.styleable.CustomImageView_imageSrc, 0));
		a.recycle();
	}

	/**
	 * The opaque circle is drawn first; SRC_IN then keeps source pixels only where that circle is,
	 * leaving the corners transparent. The source is drawn unscaled at 0,0, so it should already
	 * be length by length; for length 121 the circle has centre 60,60 and radius 60.
	 */
	private Bitmap createCircleBitmap(Bitmap source, int length) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(length, length,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(length / 2, length / 2, length / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 200x120 view, length is 120, so the image is a 120x120 circle at the top-left.
		int length = Math.min(viewWidth, viewHeight);
		// The scaled copy replaces sourceBitmap, so a later onMeasure reads the scaled size.
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, length, length,
				false);
		canvas.drawBitmap(createCircleBitmap(sourceBitmap, length), 0.0f, 0.0f,
				null);

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(android.R.color.transparent));
		paint.setStrokeWidth(2.0f);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 2,
				paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = size;
		} else {
			int desire = getPaddingLeft() + getPaddingRight()
					+ sourceBitmap.getWidth();
			// For a 100px-wide bitmap with 10px padding each side, desire is 120, so AT_MOST 300
			// gives 120 and AT_MOST 90 gives 90. In UNSPECIFIED mode nothing is assigned and the
			// old value stays, 0 at first.
			if (widthMode == MeasureSpec.AT_MOST) {
				viewWidth = Math.min(desire, size);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = size;
		} else {
			int desire = getPaddingTop() + getPaddingBottom()
					+ sourceBitmap.getHeight();
			if (heightMode == MeasureSpec.AT_MOST) {
				viewHeight = Math.min(desire, size);
			}
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// onDraw draws sourceBitmap, not the ImageView drawable, so it has to be replaced too; no
		// relayout is requested, so the measured size stays until the next layout.
		this.sourceBitmap = bm;
		invalidate();
	}
}
