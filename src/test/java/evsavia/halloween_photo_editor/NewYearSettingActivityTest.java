/*
 * Opens the settings screen from the welcome screen's button and clicks its list rows by position:
 * row 0 is the link checkbox, 1 a mail chooser, 2 the store page and 3 the policy page in
 * WebActivity. The stored checkbox value starts true, so the test can see the first run clear it.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewYearSettingActivityTest {

	@Test
	public void settingsStoreTheLinkChoiceAndOpenMailStoreAndPolicy() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes synchronously, so the value is in place before either screen reads it.
		prefs.edit().putBoolean("checkbox_preference", true).commit();
		HauntedWelcomeActivity welcome = Robolectric.buildActivity(HauntedWelcomeActivity.class).setup().get();
		shadowOf(welcome).clearNextStartedActivities();
		welcome.findViewById(R.id.settingBtn).performClick();
		Intent open = shadowOf(welcome).getNextStartedActivity();
		assertEquals(NewYearSettingActivity.class.getName(), open.getComponent().getClassName());
		NewYearSettingActivity settings = Robolectric.buildActivity(NewYearSettingActivity.class, open).setup().get();
		CheckBoxPreference checkbox = (CheckBoxPreference) settings.findPreference("checkbox_preference");
		assertTrue(settings.getListView().getHeight() > 0);
		// It shows unchecked although true was stored, so opening the screen cleared it.
		assertFalse(checkbox.isChecked());

		click(settings, 0);
		assertTrue(checkbox.isChecked());
		// The stored disableLink is the inverse of the checkbox: checked stores false, unchecked
		// stores true.
		assertFalse(prefs.getBoolean("disableLink", true));
		click(settings, 0);
		assertFalse(checkbox.isChecked());
		assertTrue(prefs.getBoolean("disableLink", false));

		click(settings, 1);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(settings, 2);
		assertEquals(Uri.parse("market://details?id=evsavia.halloween_photo_editor"),
				shadowOf(settings).getNextStartedActivity().getData());
		click(settings, 3);
		assertEquals(WebActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Only the first run clears the checkbox.
		click(settings, 0);
		// Built without an intent, a second settings screen keeps the checked state left by the
		// click above.
		settings = Robolectric.buildActivity(NewYearSettingActivity.class).setup().get();
		assertTrue(((CheckBoxPreference) settings.findPreference("checkbox_preference")).isChecked());
	}

	private static void click(NewYearSettingActivity settings, int item) {
		// Both the position and the id are the row index; idling runs the work the click posts.
		settings.getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
