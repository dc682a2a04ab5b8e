/*
 * Takes the alarm the application scheduled at start and fires its PendingIntent 200 times. Each
 * time it checks the resulting notification's title, its target, its auto-cancel flag, and that
 * its text comes from the receiver's messages array.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ValentineAlarmReceiverTest {

	@Test
	public void dailyAlarmPostsAReminderThatOpensTheWelcomeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The next scheduled alarm is the one HauntedApplication.onCreate set when the test
		// application started.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		List<String> messages = Arrays.asList(new ValentineAlarmReceiver().messages);
		Set<Integer> shown = new HashSet<>();
		for (int i = 0; i < 200; i++) {
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			// Each round reads notification id 0, so every firing is expected to replace the last
			// notification.
			Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
			assertEquals(app.getString(R.string.app_name), reminder.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(HauntedWelcomeActivity.class.getName(),
					shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
			assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
			// indexOf gives -1 for any text not in the array.
			shown.add(messages.indexOf(reminder.extras.getString(Notification.EXTRA_TEXT)));
		}
		// Over 200 firings, at least one text must come from index 6 or later, so the later
		// messages are used too.
		assertTrue(!shown.contains(-1) && shown.stream().anyMatch(index -> index >= 6));
	}
}
