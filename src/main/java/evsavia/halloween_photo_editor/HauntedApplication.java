/*
 * Keeps one screen width for the app through getScreenWidth and setScreenWidth, and on every
 * process start schedules a daily repeating broadcast to ValentineAlarmReceiver.
 */
package evsavia.halloween_photo_editor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Holds the screen width that HauntedWelcomeActivity measures and ResizeView sizes itself by, and
 * sets the daily alarm that ValentineAlarmReceiver answers.
 */
public class HauntedApplication extends Application {

	private int screenWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		// Each start builds an equal PendingIntent, with the same request code and no flags, and
		// AlarmManager replaces an alarm set with an equal one rather than adding another; the
		// first firing comes a day after start, not at once.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
				new Intent(this, ValentineAlarmReceiver.class), 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
}
