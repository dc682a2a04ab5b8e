/*
 * Start screen of the editor. Its two image buttons launch either a gallery picker or a camera
 * capture, and onActivityResult forwards the chosen image's URI to HauntedResizeActivity. A camera
 * shot goes through the fixed file at tempImagePath. The request-code-33 path instead decodes a
 * file off the main thread into the static processedBitmap before opening the same resize screen.
 * onCreate publishes the screen width and a derived itemSize in static fields, a banner ad follows
 * the activity lifecycle, and the back button leads through an exit dialog and a loaded
 * interstitial to GoodByeActivity.
 */
package evsavia.halloween_photo_editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import evsavia.halloween_photo_editor.util.BitmapLoader;

public class HauntedWelcomeActivity extends Activity implements View.OnClickListener {

	/**
	 * Built once, when the class loads, from the external storage root. openCamera hands the
	 * camera a FileProvider URI for this file, and onActivityResult reads the file back as a file
	 * URI, so both depend on this single path.
	 */
	static final String tempImagePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "FaceChanger" + File.separator + "temp.jpg";

	/**
	 * Static so the resize screen can reach the decoded image without passing it in an Intent; it
	 * is written from BitmapLoadTask's background thread.
	 */
	public static Bitmap processedBitmap;

	private BitmapLoader bitmapLoader;
	private HauntedApplication app;

	private Intent navIntent;

	// request codes for the camera and gallery pickers
	static final int CAMERA_REQUEST = 22;
	static final int GALLERY_REQUEST = 11;

	/**
	 * Filled from the display metrics in onCreate; it stays 0 until this activity has been
	 * created.
	 */
	public static int screenWidth;
	public static int itemSize;
	private int screenDensity;

	private SharedPreferences prefs;

	private ProgressDialog progressDialog;

	// ADs
	private boolean firstLaunch = true;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;

	private Uri cameraImageUri;
	/**
	 * Read and write access are requested together under request code 1, the code
	 * onRequestPermissionsResult switches on; READ comes first, so grantResults[0] reports it.
	 */
	private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haunted_activity_welcome);

		InterstitialAdManager.preloadInterstitial(this);
		initAds();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait....");
		bannerAd = findViewById(R.id.adView);
		bannerAd.loadAd(new AdRequest.Builder().build());
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_id));

		app = (HauntedApplication) getApplication();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenDensity = metrics.densityDpi;

		screenWidth = metrics.widthPixels;

		app.setScreenWidth(screenWidth);

		// Example: a 1080-pixel-wide screen gives (1080 + 260) * 1.2 / 180 = 8.93, which the int
		// cast truncates to 8.
		itemSize = (int) ((screenWidth + 260) * 1.2f / 180);

		bitmapLoader = new BitmapLoader(this);

		ImageView btn_gallery = findViewById(R.id.img_gallery);
		btn_gallery.setOnClickListener(this);

		ImageView btn_camera = findViewById(R.id.img_camera);
		btn_camera.setOnClickListener(this);

		loadInterstitialAd();

		ImageView settings = findViewById(R.id.settingBtn);
		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HauntedWelcomeActivity.this,NewYearSettingActivity.class);
				startActivity(intent);
			}
		});

		// Asked on every launch until write access is granted. A refusal only shows a toast, and
		// the camera and gallery buttons are wired either way.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestStoragePermission(this);
		}
	}

	private void requestStoragePermission(Activity context){
		if (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(context, storagePermissions, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// A cancelled request delivers an empty grantResults, which also takes the toast
				// branch; only the first result is checked.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				} else {
					Toast.makeText(this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Preloads the shared InterstitialAdManager ad, loads the banner, then creates and starts
	 * loading this activity's own exit interstitial.
	 */
	private void initAds() {
		InterstitialAdManager.preloadInterstitial(this);
		bannerAd = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interestial_id));
		loadInterstitialAd();
	}

	/**
	 * The only callback that acts is onAdClosed, so dismissing this interstitial moves to
	 * GoodByeActivity and finishes this screen.
	 */
	public void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
				startActivity(new Intent(HauntedWelcomeActivity.this,
						GoodByeActivity.class));
				finish();
			}
		});
	}

	/**
	 * Both branches end at GoodByeActivity: directly when no ad has loaded, or through onAdClosed
	 * once the shown ad is dismissed.
	 */
	private void showAdThenExit() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			startActivity(new Intent(this,
					GoodByeActivity.class));
			finish();
		}
	}

	/**
	 * Back never finishes directly; it always goes through the confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				HauntedWelcomeActivity.this, R.style.AppCompatAlertDialogStyle);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("Do you really want to exit?");
		dialog.setPositiveButton("Yes, Sure!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						showAdThenExit();
					}
				});

		dialog.setNegativeButton("Not Now",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Nothing more happens here; the dialog closes after the button click and
						// the activity stays open.
						return;
					}
				});

		dialog.create().show();
	}

	@Override
	public void closeContextMenu() {
		super.closeContextMenu();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		return super.dispatchGenericMotionEvent(ev);
	}

	@Override
	public ComponentName getCallingActivity() {
		return super.getCallingActivity();
	}

	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean isDestroyed() {
		return super.isDestroyed();
	}

	@Override
	public void onPause() {
		// The banner is paused here and resumed in onResume so it does not keep refreshing while
		// the screen is hidden; onDestroy releases it.
		if (bannerAd != null)
			bannerAd.pause();
		// Sets the transition animation used as this activity is left.
		overridePendingTransition(R.anim.activity_open_scale,
				R.anim.activity_close_translate);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// ad
		if (bannerAd != null)
			bannerAd.resume();
	}

	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void closeOptionsMenu() {
		super.closeOptionsMenu();
	}

	@Override
	public void finishActivityFromChild(Activity child, int requestCode) {
		super.finishActivityFromChild(child, requestCode);
	}

	@Override
	public Intent getIntent() {
		return super.getIntent();
	}

	@Override
	public WindowManager getWindowManager() {
		return super.getWindowManager();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return super.dispatchTrackballEvent(ev);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_gallery:

				navIntent = new Intent(Intent.ACTION_GET_CONTENT);
				navIntent.setType("image/*");
				startActivityForResult(navIntent, GALLERY_REQUEST);

				// Shows the shared interstitial, if one has loaded, right after the picker is
				// launched.
				showStartupAdIfReady();

				break;

			case R.id.img_camera:
				Log.d("check", "open camera buttton ");
				openCamera();
				break;
		}
	}

	private void openCamera() {
		// Without mounted external storage the method does nothing, so the camera button has no
		// visible effect.
		final Boolean result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		Log.d("check", "open camera executed " + result);
		if(result){
			File newdir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "FaceChanger");
			if (!newdir.exists()) {
				newdir.mkdirs();
			}

			// An earlier capture is deleted so that the file present on return is the one the
			// camera just wrote.
			File tempFile = new File(tempImagePath);
			if (tempFile.exists())
				tempFile.delete();

			// The authority, package name plus ".provider", has to match a FileProvider declared
			// in the manifest, or getUriForFile throws IllegalArgumentException.
			cameraImageUri = FileProvider.getUriForFile(HauntedWelcomeActivity.this, getApplicationContext().getPackageName() + ".provider", tempFile);
			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraImageUri);

			startActivityForResult(cameraIntent,
					CAMERA_REQUEST);
			Log.d("check", "open camera activity");

			showStartupAdIfReady();

		}

	}

	/**
	 * Uses the process-wide ad from InterstitialAdManager, not this activity's exit interstitial.
	 * Showing clears that ad, so a new one is preloaded at once, and startAppAdShown is stored
	 * with a synchronous commit. When no ad has loaded, nothing happens.
	 */
	private void showStartupAdIfReady() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(HauntedWelcomeActivity.this);

		if (InterstitialAdManager.isInterstitialReady()) {
			InterstitialAdManager.showInterstitial();
			InterstitialAdManager.preloadInterstitial(this);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("startAppAdShown", true);
			edit.commit();
		}
	}

	// handles the result of the picker activities
	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent returnedIntent) {

		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// Cancelled or failed pickers return other result codes and are ignored.
		if (resultCode == Activity.RESULT_OK) {

			// This request code expects a String extra named bitmap that holds a file path; a null
			// path is skipped, otherwise BitmapLoadTask decodes the file.
			if (requestCode == 33) {
				final String finalPath = (String) returnedIntent.getExtras().get("bitmap");
				if (finalPath != null) {
					new BitmapLoadTask().execute(finalPath);
				}
			} else if (requestCode == CAMERA_REQUEST) {
				Log.d("check","onactivity result executed ");
				// The camera wrote into tempImagePath through EXTRA_OUTPUT, so the result Intent
				// is not read; the resize screen gets a file URI for that path.
				navIntent = new Intent(this, HauntedResizeActivity.class);
				navIntent.setData(Uri.fromFile(new File(tempImagePath)));
				startActivity(navIntent);

			} else if (requestCode == GALLERY_REQUEST) {
				// Only a returned URI is forwarded; a result without data opens nothing.
				if (returnedIntent.getData() != null) {
					navIntent = new Intent(this, HauntedResizeActivity.class);
					navIntent.setData(returnedIntent.getData());
					startActivity(navIntent);

				}
			}
		}
	}


	/**
	 * Follows the AsyncTask order: onPreExecute shows the progress dialog on the main thread,
	 * doInBackground decodes into processedBitmap, and onPostExecute hands over to onImageDecoded.
	 */
	class BitmapLoadTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			processedBitmap = bitmapLoader.loadBitmap(params[0]);
			return null;
		}

		/**
		 * Hides the dialog and opens HauntedResizeActivity with no data, so the decoded image is
		 * reachable only through the static processedBitmap.
		 */
		protected void onImageDecoded(Void result) {
			progressDialog.hide();
			startActivity(new Intent(HauntedWelcomeActivity.this,
					HauntedResizeActivity.class));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			onImageDecoded(result);
		}

	}

}
