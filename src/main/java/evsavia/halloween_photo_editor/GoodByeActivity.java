/*
 * Shows the goodbye layout and closes itself two seconds later.
 */
package evsavia.halloween_photo_editor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The screen the exit ends on: a short goodbye that closes itself.
 */
public class GoodByeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodbye_activity);
		// The Handler binds to the thread running onCreate, the main looper, so finish runs there
		// after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 2000);
	}
}
