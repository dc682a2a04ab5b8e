/*
 * Checks the page the WebView loads at start with JavaScript on, and that its client keeps
 * followed links in the same view.
 */
package evsavia.halloween_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void policyAndItsLinksLoadInTheWebView() {
		WebView webView = Robolectric.buildActivity(WebActivity.class).setup().get().findViewById(R.id.webView1);
		assertEquals("https://privacy.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		String link = "https://privacy.example/contact.html";
		// Returning true tells the WebView that the client handled the link; the next assertion
		// shows the client loads the link in this same view itself.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
	}
}
