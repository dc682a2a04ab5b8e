/*
 * Opens the resize screen on a file URI for a photo four screens wide by three high. Through
 * ResizeView's fields it then checks the decoded size, the square measured view, the starting
 * scale and offset, a one-finger drag that stops at its bound, and a pinch that stops at the top
 * of the scale range. Every expected number scales with the screen width.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HauntedResizeActivityTest {

	/** A PNG file of the given size, as a picked or captured photo. */
	static File photo(int width, int height) throws Exception {
		// The pixels are blank and only the size matters; HauntedWelcomeActivityTest reuses this
		// helper.
		File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void photoIsShownSquareAndPannedAndZoomedInsideItsBounds() throws Exception {
		// Setting up the welcome screen fills its static screenWidth, which the next line reads.
		Robolectric.buildActivity(HauntedWelcomeActivity.class).setup();
		int screenWidth = HauntedWelcomeActivity.screenWidth;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HauntedResizeActivity.class)
				.setData(Uri.fromFile(photo(screenWidth * 4, screenWidth * 3)));
		HauntedResizeActivity activity = Robolectric.buildActivity(HauntedResizeActivity.class, open).setup().get();
		ResizeView view = (ResizeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

		// Sampled down by 2: the shorter side, 3 screens, stays at least a screen wide.
		assertEquals(screenWidth * 2, view.bitmap.getWidth());
		assertEquals(screenWidth, view.getMeasuredWidth());
		assertEquals(screenWidth, view.getMeasuredHeight());
		// minScale fits the shorter side, 1.5 screens, to one screen: 1/1.5 = 2/3. maxScale is
		// twice that, 4/3, and scale starts midway between them, at 1.
		assertEquals(2f / 3, view.minScale, 1e-4);
		assertEquals(1f, view.scale, 1e-4);
		// The left edge starts at its upper bound, maxOffsetX, which is minus the margin.
		assertEquals(-HauntedResizeActivity.margin, view.offsetX, 0);

		float x = screenWidth / 2f;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, x, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x - 60, x, 0));
		// At scale 1, a 60-pixel drag to the left lowers offsetX by 60 bitmap pixels.
		assertEquals(-HauntedResizeActivity.margin - 60, view.offsetX, 1);
		// A drag far past the bitmap's edge stops at minOffsetX.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x - 5000, x, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x - 5000, x, 0));
		assertEquals(view.minOffsetX, view.offsetX, 0);

		time += 1000;
		view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_DOWN, x, 10));
		// The second finger goes down as pointer index 1, which is shifted into the action value.
		view.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, 10));
		for (int i = 1; i <= 5; i++) {
			// The gap between the fingers grows from 20 to 420 pixels, a ratio of 21. That is far
			// past the 4/3 needed to take scale from 1 to maxScale, so scale stops there.
			view.dispatchTouchEvent(pinch(time + 20 * i, MotionEvent.ACTION_MOVE, x, 10 + 40 * i));
		}
		assertEquals(view.maxScale, view.scale, 0);
		// In bitmap pixels the view spans screenWidth/scale; on a 1080 screen that is 810, so
		// minOffsetX = 810 - 2160 + 10 = -1340.
		assertEquals(screenWidth / view.scale - view.bitmap.getWidth() + HauntedResizeActivity.margin, view.minOffsetX, 1e-3);
		assertTrue(view.offsetX >= view.minOffsetX && view.offsetX <= view.maxOffsetX);
	}

	/** Two fingers around (x, x), spread apart by twice the given span. */
	private static MotionEvent pinch(long time, int action, float x, float span) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] places = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			places[i].x = x + (i == 0 ? -span : span);
			places[i].y = x;
		}
		// Only the first finger is down at ACTION_DOWN, so that event uses just one entry of the
		// arrays.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		return MotionEvent.obtain(time, time, action, count, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
