/*
 * Reads an image twice through the content resolver: first for its bounds only, then to decode it
 * at a sample size chosen from those bounds and the display width. Each pass opens the stream anew
 * because the first read consumes it.
 */
package evsavia.halloween_photo_editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos sampled down by powers of two while their shorter side stays at least the screen
 * width, so a camera photo isn't decoded at full size.
 */
public class BitmapLoader {

	private Context context;

	public BitmapLoader(Context context) {
		this.context = context;
	}

	public Bitmap loadBitmap(String path) {
		return loadBitmap(Uri.fromFile(new File(path)));
	}

	/**
	 * Takes a file or content URI; null when it can't be read or decoded.
	 */
	public Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			int shorterSide = Math.min(options.outWidth, options.outHeight);
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			options.inSampleSize = 1;
			// With a 1080-wide display and a 4320 by 3240 photo, 3240/2 = 1620 is still at least
			// 1080, so the sample doubles to 2; 3240/4 = 810 falls short, so decoding yields 2160
			// by 1620.
			while (shorterSide / (options.inSampleSize * 2) >= screenWidth) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
