/*
 * Sets the screen width on the application, builds a ResizeView, then sets the view's fields and
 * calls its gesture callbacks directly, with no layout pass. It checks the scale range, the offset
 * bounds and their clamping, the limits on scroll and fling, and a touch with no photo.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules ResizeView pans and zooms by, worked with the numbers of its comments: a screen 1080
 * wide and a margin of 10.
 */
@RunWith(RobolectricTestRunner.class)
public class ResizeViewTest {

	private ResizeView view;

	@Before
	public void onA1080Screen() {
		HauntedApplication app = (HauntedApplication) RuntimeEnvironment.getApplication();
		// The width is set before the view is built, because the view sizes itself by it.
		app.setScreenWidth(1080);
		view = new ResizeView(app);
	}

	@Test
	public void scaleRunsFromFillingTheViewToTwiceThatAndStartsMidway() {
		view.bitmap = Bitmap.createBitmap(2160, 1440, Bitmap.Config.ARGB_8888);
		view.refreshBitmap();
		// 1080 over the shorter side, 1440, gives 0.75; the maximum doubles that to 1.5, and scale
		// starts halfway between, at 1.125.
		assertEquals(0.75f, view.minScale, 1e-6);
		assertEquals(1.5f, view.maxScale, 1e-6);
		assertEquals(1.125f, view.scale, 1e-6);

		// Both a factor of 100 and one of 0.01 clamp to the ends of the range.
		view.onScale(pinchBy(100));
		assertEquals(1.5f, view.scale, 1e-6);
		view.onScale(pinchBy(0.01f));
		assertEquals(0.75f, view.scale, 1e-6);
	}

	@Test
	public void boundsKeepTheMarginAndHoldTheOffset() {
		view.bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		view.scale = 1.5f;
		view.offsetX = 50;
		view.offsetY = -5000;
		// At scale 1.5 the view spans 1080/1.5 = 720 bitmap pixels, so minOffsetX = 720 - 1000 +
		// 10 = -270 and minOffsetY = 720 - 2000 + 10 = -1270; both maxima are minus the margin.
		view.updateBounds();
		assertEquals(-10, view.maxOffsetX, 0);
		assertEquals(-270, view.minOffsetX, 1e-3);
		assertEquals(-1270, view.minOffsetY, 1e-3);
		assertEquals(-10, view.offsetX, 0);
		assertEquals(-1270, view.offsetY, 1e-3);

		// narrower than the view: nothing to pan
		view.bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		// 720 - 500 + 10 = 230 is above -10, so the minimum takes the maximum, -10, and offsetY is
		// held there.
		view.updateBounds();
		assertEquals(-10, view.minOffsetX, 0);
		assertEquals(-10, view.offsetY, 0);
	}

	@Test
	public void scrollsAndFlingsStayInsideTheBounds() {
		view.bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		view.scale = 1.5f;
		view.updateBounds();
		MotionEvent finger = MotionEvent.obtain(0, 123456, MotionEvent.ACTION_MOVE, 0, 0, 0);

		// Scroll distances are subtracted from the offsets, so these push X to its minimum and Y
		// to its maximum.
		view.onScroll(finger, finger, 5000, -5000);
		assertEquals(view.minOffsetX, view.offsetX, 0);
		assertEquals(view.maxOffsetY, view.offsetY, 0);

		view.onFling(finger, finger, -2500, 2500);
		assertEquals(view.minOffsetX, view.offsetX, 0);
		assertEquals(view.maxOffsetY, view.offsetY, 0);

		view.offsetX = -100;
		view.onFling(finger, finger, 2500, 0);
		// One call moves the offset, but by less than a pixel.
		assertNotEquals(-100, view.offsetX, 0);
		assertEquals(-100, view.offsetX, 1);
	}

	@Test
	public void aTouchWithNoPhotoIsLeftAlone() {
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	private ScaleGestureDetector pinchBy(final float factor) {
		return new ScaleGestureDetector(view.getContext(), view) {
			@Override
			public float getScaleFactor() {
				return factor;
			}
		};
	}
}
