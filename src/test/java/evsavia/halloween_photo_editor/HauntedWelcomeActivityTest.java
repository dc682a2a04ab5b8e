/*
 * Drives the welcome screen through its permission request, the gallery and camera pickers, the
 * background decode of a returned file path, the shared interstitial and the exit dialog.
 * Robolectric shadows show which activities each step starts and with what data. Each test gets
 * its own activity, built through the full setup from create to visible.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HauntedWelcomeActivityTest {

	private final HauntedWelcomeActivity activity = Robolectric.buildActivity(HauntedWelcomeActivity.class).setup().get();
	private final ShadowActivity screen = shadowOf(activity);

	@Before
	public void forgetThePermissionRequest() {
		// Empties the queue of started activities, so getNextStartedActivity sees only what each
		// test's own steps start.
		screen.clearNextStartedActivities();
	}

	@Test
	public void startShowsTheBannerAndAsksForStorage() {
		// The banner is the ad library's AdView.
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

		activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(0, ShadowToast.shownToastCount());
		// An empty result array, as when the request is cancelled, counts as not granted and shows
		// the toast.
		activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
		assertEquals(activity.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryShowsTheStartupAdAndOpensThePickedPhoto() {
		activity.findViewById(R.id.img_gallery).performClick();
		ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		assertEquals(HauntedWelcomeActivity.GALLERY_REQUEST, picker.requestCode);
		// Opening the gallery also records in the default preferences that the startup ad was
		// shown.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("startAppAdShown", false));
		screen.clearNextStartedActivities();

		// A result without a data URI starts nothing.
		screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
		assertNull(screen.getNextStartedActivity());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		Intent resize = screen.getNextStartedActivity();
		assertEquals(HauntedResizeActivity.class.getName(), resize.getComponent().getClassName());
		assertEquals(photo, resize.getData());
	}

	@Test
	public void sharedInterstitialIsShownOnce() {
		// The stub ad loads at once, so the shared interstitial is ready straight after the
		// preload and is used up by one show.
		InterstitialAdManager.preloadInterstitial(activity);
		assertTrue(InterstitialAdManager.isInterstitialReady());
		InterstitialAdManager.showInterstitial();
		assertFalse(InterstitialAdManager.isInterstitialReady());
	}

	@Test
	public void cameraWritesTheFaceChangerTempFileThroughTheFileProvider() throws Exception {
		activity.findViewById(R.id.img_camera).performClick();
		// Until external storage is set up and mounted, the camera button starts nothing.
		assertNull(screen.getNextStartedActivityForResult());

		File temp = new File(HauntedWelcomeActivity.tempImagePath);
		// The temp file's grandparent becomes the storage root, so its folder, FaceChanger, sits
		// directly under that root.
		ShadowEnvironment.setExternalStorageDirectory(temp.getParentFile().getParentFile().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		temp.getParentFile().mkdirs();
		temp.createNewFile();
		activity.findViewById(R.id.img_camera).performClick();
		// A temp file already at that path is deleted before the camera starts.
		assertFalse(temp.exists());
		ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(HauntedWelcomeActivity.CAMERA_REQUEST, camera.requestCode);
		// The camera writes through a content URI from the app's file provider, not through a file
		// URI.
		assertEquals(Uri.parse("content://evsavia.halloween_photo_editor.provider/FaceChanger/temp.jpg"),
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The camera returns no data intent, so the resize screen gets a file URI for the temp
		// path instead.
		screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent resize = screen.getNextStartedActivity();
		assertEquals(HauntedResizeActivity.class.getName(), resize.getComponent().getClassName());
		assertEquals(Uri.fromFile(temp), resize.getData());
	}

	@Test
	public void pathResultIsDecodedOffTheMainThread() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask background work queues on this executor until runAll, so the test can check
		// the state between the start and the end of the decode.
		ShadowPausedAsyncTask.overrideExecutor(background);
		HauntedWelcomeActivity.processedBitmap = null;
		File photo = HauntedResizeActivityTest.photo(400, 300);

		activity.onActivityResult(33, Activity.RESULT_OK, new Intent().putExtra("bitmap", photo.getPath()));
		// While the decode waits, a progress dialog is showing and processedBitmap is still unset.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(HauntedWelcomeActivity.processedBitmap);
		background.runAll();
		// Idling the main looper delivers the task's completion, which stores the bitmap,
		// dismisses the dialog and opens the resize screen.
		shadowOf(Looper.getMainLooper()).idle();

		// The shorter side, 300, halved is below the screen width, so the photo decodes unsampled,
		// 400 pixels wide.
		assertEquals(400, HauntedWelcomeActivity.processedBitmap.getWidth());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent resize = screen.getNextStartedActivity();
		assertEquals(HauntedResizeActivity.class.getName(), resize.getComponent().getClassName());
		// With no data URI, the resize screen falls back to processedBitmap.
		assertNull(resize.getData());
	}

	@Test
	public void backAsksBeforeExitingThroughTheInterstitial() {
		activity.onBackPressed();
		clickExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNull(screen.getNextStartedActivity());

		activity.onBackPressed();
		clickExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertGoodBye();

		// The interstitial was used up by that show, so the exit no longer waits for it.
		activity.onBackPressed();
		clickExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertGoodBye();
	}

	private void clickExitDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is found by its message text, so any change to that wording fails here.
		assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// Idling runs the work that the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertGoodBye() {
		assertEquals(GoodByeActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
