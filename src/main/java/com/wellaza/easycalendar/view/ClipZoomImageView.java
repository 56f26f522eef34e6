/*
 * Lets the user drag and pinch-zoom an image and crop the centered square. Every move goes through
 * mScaleMatrix. fitImage resets the matrix whenever the drawable, the padding or the layout
 * changes. onScale and onTouchEvent post scales and translations onto it. checkBorder then shifts
 * the result so no image edge enters the square, and only after that does setImageMatrix apply it.
 * Zoom stays between initScale and four times initScale. clip() draws the view into a bitmap and
 * cuts out the square.
 */
package com.wellaza.easycalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 头像裁剪用的ImageView：两指缩放、单指拖动图片，图片始终盖满中间的正方形裁剪区域
 * （左右各留mHorizontalPadding，上下居中），clip()返回该正方形内的图片。
 */
public class ClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener {

	private static final float SCALE_MAX = 4.0f;// 最大放大倍数（相对初始比例）

	private float initScale = 1.0f;// 图片刚好盖满裁剪区域时的比例
	/**
	 * Reused buffer for reading the matrix in getScale, so scale events do not allocate.
	 */
	private final float[] matrixValues = new float[9];
	private final Matrix mScaleMatrix = new Matrix();
	private ScaleGestureDetector mScaleGestureDetector;

	private float mLastX;
	private float mLastY;
	/**
	 * Pointer count of the previous touch event; when it changes, the drag start point is recorded
	 * again.
	 */
	private int lastPointerCount;

	private int mHorizontalPadding;// 裁剪区域左右的边距

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitImage();
		}
	}

	/**
	 * 把图片缩放到刚好盖满裁剪区域，并放在控件中间
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		// getWidth() is 0 before the first layout, so fitting waits for onLayout to report a
		// change.
		if (d == null || getWidth() == 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		int clipSize = width - 2 * mHorizontalPadding;
		// The larger ratio makes the shorter image side equal the square. Example: a 400x800 image
		// in a view 1080 wide with padding 90 gives clipSize 900 and initScale max(2.25, 1.125) =
		// 2.25, so the image shows at 900x1800.
		initScale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
		mScaleMatrix.reset();
		// Translating first centers the image at its own size; scaling about the view center then
		// keeps that center fixed.
		mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
		mScaleMatrix.postScale(initScale, initScale, width / 2f, height / 2f);
		setImageMatrix(mScaleMatrix);
	}

	private float getScale() {
		mScaleMatrix.getValues(matrixValues);
		// Only uniform scales and translations are posted, so the X scale entry is the zoom level.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		float maxScale = initScale * SCALE_MAX;
		// Zooming in is allowed only below the maximum and zooming out only above initScale; a
		// gesture pushing past a limit it already sits at is ignored.
		if ((scale < maxScale && scaleFactor > 1.0f)
				|| (scale > initScale && scaleFactor < 1.0f)) {
			// Clamp example: initScale 2, scale 2.2 and factor 0.8 would give 1.76, so the factor
			// becomes 2/2.2 and the scale lands exactly on 2.
			if (scaleFactor * scale < initScale) {
				scaleFactor = initScale / scale;
			}
			if (scaleFactor * scale > maxScale) {
				scaleFactor = maxScale / scale;
			}
			mScaleMatrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX(), detector.getFocusY());
			// Scaling about the focus point can pull an edge into the square, so the border check
			// runs before the matrix is applied.
			checkBorder();
			setImageMatrix(mScaleMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so its onScale may change the matrix before the drag
		// below adds its translation.
		mScaleGestureDetector.onTouchEvent(event);
		// 多个手指时取它们的中心点
		float x = 0, y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// A MotionEvent always carries at least one pointer, so this division never divides by
		// zero.
		x = x / pointerCount;
		y = y / pointerCount;
		// 手指数变化时重新记起点，避免图片跳动
		if (pointerCount != lastPointerCount) {
			mLastX = x;
			mLastY = y;
		}
		lastPointerCount = pointerCount;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				setImageMatrix(mScaleMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The reset makes the next ACTION_DOWN count as a change, even with a single finger,
			// so a new start point is recorded.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 图片边缘不能移进裁剪区域
	 */
	private void checkBorder() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mScaleMatrix.mapRect(rect);
		int width = getWidth();
		int clipSize = width - 2 * mHorizontalPadding;
		float clipTop = (getHeight() - clipSize) / 2f;
		float deltaX = 0;
		float deltaY = 0;
		// Example: with padding 90 and rect.left 120, deltaX is -30, which moves the left edge
		// back to 90.
		if (rect.left > mHorizontalPadding) {
			deltaX = mHorizontalPadding - rect.left;
		}
		if (rect.right < width - mHorizontalPadding) {
			deltaX = width - mHorizontalPadding - rect.right;
		}
		if (rect.top > clipTop) {
			deltaY = clipTop - rect.top;
		}
		if (rect.bottom < clipTop + clipSize) {
			deltaY = clipTop + clipSize - rect.bottom;
		}
		// This only changes the matrix; callers apply it with setImageMatrix afterwards.
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 返回中间正方形裁剪区域内的图片
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw renders the image with the current matrix, so the bitmap matches what is on screen.
		draw(canvas);
		int clipSize = getWidth() - 2 * mHorizontalPadding;
		// The square starts at (mHorizontalPadding, (height - clipSize) / 2), the same clipTop
		// that checkBorder uses, rounded down to an int.
		return Bitmap.createBitmap(bitmap, mHorizontalPadding,
				(getHeight() - clipSize) / 2, clipSize, clipSize);
	}
}
