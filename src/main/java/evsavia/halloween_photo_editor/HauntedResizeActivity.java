/*
 * Builds a ResizeView in code, gives it a bitmap from one of two sources, and makes it the whole
 * content of the screen.
 */
package evsavia.halloween_photo_editor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import evsavia.halloween_photo_editor.util.BitmapLoader;

/**
 * Shows the photo to resize: the one behind its data URI, else the one HauntedWelcomeActivity
 * decoded into processedBitmap. Pan and pinch are ResizeView's own.
 */
public class HauntedResizeActivity extends Activity {

	/**
	 * Space, in bitmap pixels, that ResizeView lets the photo move past the view's edges.
	 */
	public static int margin = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResizeView resizeView = new ResizeView(this);
		Uri data = getIntent().getData();
		// The URI wins when the launching intent carries one, as after the gallery or camera;
		// without one, the static bitmap must already be decoded, as after a path result.
		resizeView.bitmap = data != null ? new BitmapLoader(this).loadBitmap(data)
				: HauntedWelcomeActivity.processedBitmap;
		resizeView.refreshBitmap();
		setContentView(resizeView);
	}
}
