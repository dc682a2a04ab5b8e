/*
 * Square image view, one screen width on each side, that draws a bitmap scaled and shifted so the
 * user can pan it by dragging or flinging and zoom it by pinching. Callers set the package-private
 * bitmap field and then call refreshBitmap. That call derives the zoom range from the bitmap size
 * and clamps the offsets through updateBounds. Touch events go to a ScaleGestureDetector first,
 * and to a GestureDetector only while no pinch is active. The view size comes from the
 * application's stored screen width, so that width must be set before construction.
 */
package evsavia.halloween_photo_editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ResizeView extends ImageView implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	@Override
	public boolean getBaselineAlignBottom() {
		return super.getBaselineAlignBottom();
	}

	@Override
	public Drawable getDrawable() {
		return super.getDrawable();
	}

	@Override
	public void setImageAlpha(int alpha) {
		super.setImageAlpha(alpha);
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public Matrix getImageMatrix() {
		return super.getImageMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public boolean getAdjustViewBounds() {
		return super.getAdjustViewBounds();
	}

	@Override
	public ColorFilter getColorFilter() {
		return super.getColorFilter();
	}

	@Override
	public int getImageAlpha() {
		return super.getImageAlpha();
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		return super.getScaleType();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Only a Context constructor is declared, and layout inflation needs one that also takes an
	 * AttributeSet, so instances are created in code.
	 */
	public ResizeView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		app = (HauntedApplication) context.getApplicationContext();

		// Runs after app is assigned, since initSize reads the screen width from it.
		initSize();
	}

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private HauntedApplication app;

	/**
	 * Both sides use the screen width, so the view is always square.
	 */
	float viewWidth;
	float viewHeight;

	/**
	 * Position of the bitmap's top-left corner in unscaled bitmap units, because onDraw scales the
	 * canvas before drawing at this offset.
	 */
	float offsetX;
	float offsetY;

	float minOffsetX;
	float minOffsetY;
	float maxOffsetX;
	float maxOffsetY;

	float scale;
	float minScale = 0.25f; // default
	float maxScale = 1.0f;

	Bitmap bitmap;

	boolean scaling = false;
	boolean scrolled = false;



	void initSize() {
		viewWidth = app.getScreenWidth();
		viewHeight = app.getScreenWidth();

		scale = 1.0f;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The parent's measure specs are ignored; the view always reports its fixed square size.
		setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bitmap != null) {
			// A recycled bitmap cannot be drawn, so the reference is dropped and nothing is drawn
			// from then on.
			if (bitmap.isRecycled()) {
				Log.w("ResizeView", "I got a recycled Bitmap to Draw");
				bitmap = null;
			}

			else {
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, offsetX, offsetY, null);

			}
		}
	}

	/**
	 * Allows panning only while a strip of margin units of bitmap stays beyond every edge.
	 * Example: viewWidth 1080, scale 1.5, a 1000-unit-wide bitmap and margin 20 give maxOffsetX
	 * -20 and minOffsetX 720 - 1000 + 20 = -260. When the bitmap is too small for that, min is
	 * raised to max and the offset pins at -margin. bitmap must be non-null here.
	 */
	void updateBounds() {
		maxOffsetX = -HauntedResizeActivity.margin;
		maxOffsetY = -HauntedResizeActivity.margin;
		minOffsetX = (viewWidth / scale) - bitmap.getWidth() - maxOffsetX;
		minOffsetY = (viewHeight / scale) - bitmap.getHeight() - maxOffsetY;

		if (minOffsetX > maxOffsetX)
			minOffsetX = maxOffsetX;
		if (minOffsetY > maxOffsetY)
			minOffsetY = maxOffsetY;

		// keep the offset inside the view frame
		offsetX = Math.min(Math.max(minOffsetX, offsetX), maxOffsetX);
		offsetY = Math.min(Math.max(offsetY, minOffsetY), maxOffsetY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		super.onTouchEvent(me);

		boolean handled = false;

		// An ACTION_DOWN is refused when there is no bitmap, and returning false for it keeps the
		// rest of that gesture from arriving; every other event is passed on and consumed.
		if ((me.getAction() != MotionEvent.ACTION_DOWN) || bitmap != null) {

			scaleDetector.onTouchEvent(me);
			if (!scaling) {
				gestureDetector.onTouchEvent(me);
			}

			if (me.getAction() == MotionEvent.ACTION_UP) {
				// we finished a click or a multitouch
				// onScaleEnd is not called on multitouch
				scaling = false;
				scrolled = false;
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * force a new "draw" call on view
	 */
	synchronized void refreshBitmap() {
		// A recycled or missing bitmap is cleared instead of measured, since calculateScale and
		// updateBounds both read its size.
		if (bitmap != null && !bitmap.isRecycled()) {
			calculateScale();
			updateBounds();
			invalidate();
		} else {
			bitmap = null;
		}
	}

	/**
	 * minScale is the smallest zoom at which both bitmap sides cover the square view, maxScale
	 * doubles it, and the start scale sits midway. Example: a 1080 screen and a 2000 by 1500
	 * bitmap give max(0.54, 0.72) = 0.72, maxScale 1.44 and scale 1.08.
	 */
	void calculateScale() {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		// the smallest scale at which the bitmap fills the view
		minScale = Math.max(app.getScreenWidth() / width, app.getScreenWidth()
				/ height);

		maxScale = minScale * 2.0f;

		scale = ((maxScale + minScale)) / 2.0f;

		invalidate();
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Event time and both velocities are each divided by 10 until they are at most 1, then the
	 * velocities are multiplied by that time factor. Example: xVel -2500 becomes -0.25 and an
	 * event time of 123456 becomes 0.123456, so offsetX moves by about -0.03. Each axis is clamped
	 * on the side it moves toward.
	 */
	public boolean onFling(MotionEvent start, MotionEvent finish, float xVel,
			float yVel) {

		scrolled = true;
		// In milliseconds

		float k = finish.getEventTime();

		while (k > 1.0f) {
			k = k / 10f;
		}

		while (Math.abs(xVel) > 1.0f) {
			xVel = xVel / 10f;
		}
		while (Math.abs(yVel) > 1.0f) {
			yVel = yVel / 10f;
		}

		xVel = xVel * k;
		yVel = yVel * k;

		if (xVel < 0.0) {
			offsetX = Math.max(minOffsetX, xVel + offsetX);
		}

		else {
			offsetX = Math.min(maxOffsetX, xVel + offsetX);
		}

		if (yVel < 0.0) {
			offsetY = Math.max(minOffsetY, yVel + offsetY);
		}

		else {
			offsetY = Math.min(maxOffsetY, yVel + offsetY);
		}

		invalidate();
		return true;
	}

	public void onLongPress(MotionEvent e) {
		if (bitmap != null) {
			if (!scrolled)
			{
				if (scaling) {
				}
			}
		}
	}

	/**
	 * distX and distY are the previous minus the current touch position, so subtracting them moves
	 * the bitmap with the finger; each axis is clamped only against the bound it moves toward.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX,
			float distY) {

		scrolled = true;

		if (distX > 0.0) {
			offsetX = Math.max(minOffsetX, offsetX - distX);
		} else {
			offsetX = Math.min(maxOffsetX, offsetX - distX);
		}
		if (distY > 0.0) {
			offsetY = Math.max(minOffsetY, offsetY - distY);
		} else {
			offsetY = Math.min(maxOffsetY, offsetY - distY);
		}

		invalidate();
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScale(ScaleGestureDetector detector) {

		// The pinch factor multiplies the current scale, which is clamped to the range from
		// calculateScale. updateBounds then re-clamps the offsets because the visible area changes
		// with the zoom.
		scale = scale * detector.getScaleFactor();

		// don't let the object get too small or too large.
		scale = Math.max(minScale, Math.min(scale, maxScale));

		updateBounds();
		invalidate();
		return true;
	}

	/**
	 * While scaling is true, onTouchEvent stops feeding the GestureDetector, so a pinch does not
	 * also pan the bitmap.
	 */
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

		scaling = false;

	}
}
