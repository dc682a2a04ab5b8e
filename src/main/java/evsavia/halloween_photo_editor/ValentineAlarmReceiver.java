/*
 * Posts a notification for every broadcast it receives, whatever the Intent holds. Each
 * notification shows the app name and a message picked at random from messages, and plays the
 * default notification sound. Tapping it opens HauntedWelcomeActivity and clears the notification.
 * The fixed notification id means each new notification replaces the previous one instead of
 * stacking.
 */
package evsavia.halloween_photo_editor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class ValentineAlarmReceiver extends BroadcastReceiver {

	/**
	 * Any entry can be picked; adding or removing entries needs no other change, because the index
	 * range comes from messages.length.
	 */
	public final String[] messages = { "Share with your love ones new mesmerising love emoji",
		"Enjoy this season of love by getting free bunch of cutest romantic stickers",
        "Give your chat more romance ",
        "Let's share these beautiful love stickers",
        "Make your chat more loving by sending these emoji, Let's start now",
        "Do romance on social chat with love stickers, It's so easy now",
        "Bored with the traditional emoticons now it's time to get the new trendy emoticons",
        "Time for Most exciting and cutest love Stickers for your chat",
        "Make chat a heart felting and melodies experience by sharing these Romantic stickers, and have a great time",
        "Get here the Latest collection of Love Emoticons ever",
        "Share New Love Stickers over social media"};


	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context);
	}

	private void showNotification(Context context) {
		// Build intent for notification content
		Intent nintent = new Intent(context, HauntedWelcomeActivity.class);
		// With request code 0 and no flags, a later call with an equal Intent gets the existing
		// PendingIntent back.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				nintent, 0);

		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		String message = messages[randomMessageIndex()];

		// BigTextStyle lets a long message expand past the single collapsed line set by
		// setContentText.
		Notification notification = new NotificationCompat.Builder(context)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(message)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setSound(soundUri)
		.setSmallIcon(R.drawable.icon)
		.setContentIntent(pendingIntent)
		.setAutoCancel(true)
		.build();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);

	}

	/**
	 * A new Random on each call; the result is any index of messages.
	 */
	private int randomMessageIndex() {
		return new Random().nextInt(messages.length);
	}

}
