/*
 * Checks the goodbye screen's text, and that the screen stays open until the main looper's clock
 * moves two seconds forward.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoodByeActivityTest {

	@Test
	public void goodbyeClosesItself() {
		GoodByeActivity activity = Robolectric.buildActivity(GoodByeActivity.class).setup().get();
		// The content frame's first child is the layout's root, which must be a TextView for this
		// cast to work.
		TextView goodbye = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.goodbye), goodbye.getText().toString());
		assertFalse(activity.isFinishing());
		// idleFor advances the paused looper's clock and runs what falls due, here the finish
		// posted for 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
	}
}
