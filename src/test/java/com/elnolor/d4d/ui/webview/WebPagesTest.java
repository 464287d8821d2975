/*
 * Robolectric tests of two web screens: the generic page screen loads the address and title it is
 * started with and turns a WhatsApp send link into a share intent aimed at WhatsApp, while the
 * feed screen loads the server's feed address.
 */
package com.elnolor.d4d.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.ui.feed.FeedWebActivity;
import com.elnolor.d4d.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebPagesTest {
    /**
     * The application the test runner builds, used as the context of each launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWebPageLoadsItsUrlAndHandsWhatsAppLinksToWhatsApp() {
        // Settings starts it with the page's address and name.
        Intent intent = new Intent(app, D4DWebView.class).putExtra("url", "https://deals.example/terms").putExtra("name", "Terms");
        // setup() takes the activity through create, start and resume, so the page address has
        // been loaded before it is read.
        D4DWebView screen = Robolectric.buildActivity(D4DWebView.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.Id_app_webview);
        assertEquals("https://deals.example/terms", shadowOf(page).getLastLoadedUrl());
        assertEquals("Terms", screen.getTitle().toString());

        // Calling the client's hook directly acts as a tap on the link; true means the page does
        // not load it, and the text parameter arrives decoded, so %20 becomes a space.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.whatsapp.com/send?text=Hello%20D4D"));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Hello D4D", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSocialFeedShowsTheServersFeedPage() {
        FeedWebActivity screen = Robolectric.buildActivity(FeedWebActivity.class, new Intent(app, FeedWebActivity.class)).setup().get();
        // Runs the tasks posted to the main looper before the loaded address is checked.
        shadowOf(Looper.getMainLooper()).idle();
        WebView feed = screen.findViewById(R.id.feed_webview);
        assertEquals(ApiConfig.BASE_URL + "feed?s_type=0", shadowOf(feed).getLastLoadedUrl());
    }
}
