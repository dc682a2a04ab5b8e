/*
 * Settings screen built from the preference XML, with a banner ad below it. The activity is the
 * click listener for four preferences. The checkbox drives a separate disableLink flag, and the
 * other three open a feedback email, the store listing, or the policy page in WebActivity. A
 * one-time firsttimestatus flag clears the checkbox on the first visit.
 */
package evsavia.halloween_photo_editor;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class NewYearSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private SharedPreferences prefs;
	private AdView bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		// The content view is set after the preferences are added, and the ad view can only be
		// found once ad_layout is in place.
		setContentView(R.layout.ad_layout);
		bannerAd = findViewById(R.id.ad);
		bannerAd.loadAd(new AdRequest.Builder().build());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing flag reads as false, so this block runs on the first visit only; the flag is
		// committed before the checkbox is reset.
		if (!prefs.getBoolean("firsttimestatus", false)) {
			// mark the first run as done and start with the checkbox cleared
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttimestatus", true);
			editor.commit();
			CheckBoxPreference checkbox = (CheckBoxPreference) findPreference("checkbox_preference");
			// setChecked also persists the value under the checkbox key, so the stored value
			// starts at false.
			checkbox.setChecked(false);
		}

		final Preference prefcheckbox = findPreference("checkbox_preference");

		prefcheckbox.setOnPreferenceClickListener(this);
		final Preference prefcontactus = findPreference("prefcontactus");
		prefcontactus.setOnPreferenceClickListener(this);

		final Preference prefrateus = findPreference("prefrateus");
		prefrateus.setOnPreferenceClickListener(this);
		final Preference prefpolicy = findPreference("prefpolicy");
		prefpolicy.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);

	}

	@Override
	public void startWithFragment(String fragmentName, Bundle args,
			Fragment resultTo, int resultRequestCode) {
		super.startWithFragment(fragmentName, args, resultTo, resultRequestCode);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("checkbox_preference")) {
			// disableLink is always written as the opposite of the checkbox value read here: a
			// stored true gives disableLink false, and false or missing gives true.
			if (prefs.getBoolean("checkbox_preference", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", false);
				editor.commit();

			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", true);
				editor.commit();

			}

		}
		else if (key.equals("prefcontactus")) {

			sendFeedbackEmail();

		}
		else if (key.equals("prefrateus")) {

			// The market scheme opens this app's listing in a store app; startActivity throws
			// ActivityNotFoundException when no app handles it.
			Intent rateUs = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getPackageName()));
			startActivity(rateUs);

		}
		else if (key.equals("prefpolicy")) {
			Intent policy = new Intent(
					NewYearSettingActivity.this,
					WebActivity.class);
			startActivity(policy);

		}

		// Returning false leaves the click unconsumed, so the preference's own default click
		// handling still runs.
		return false;
	}

	private void sendFeedbackEmail() {
		// The message/rfc822 type limits the chooser to apps that handle email; the subject is the
		// app name and the body starts empty.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "contact@app.example" });

		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Choose"));
	}

}
