/*
 * Checks the onboarding pager and the no-internet screen in Robolectric. The first test starts
 * onboarding and checks that set-up records it as shown in the developer_settings preferences and
 * that back is ignored. It then has the next button walk the four pages and finally finish the
 * screen. The second test reads the first child of the no-internet screen's content view and
 * compares it with the no-internet string.
 */
package com.elnolor.d4d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class OnBoardScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesGoForwardAndCloseMarkingOnboardingShown() {
        OnBoardScreen screen = Robolectric.buildActivity(OnBoardScreen.class, new Intent(app, OnBoardScreen.class)).setup().get();
        // The flag is already set once the screen is set up, before any page is passed.
        assertTrue(app.getSharedPreferences("developer_settings", Context.MODE_PRIVATE).getBoolean("onboarding_shown", false));
        ViewPager pager = screen.findViewById(R.id.view_pager);
        Button next = screen.findViewById(R.id.next_button);
        assertEquals(4, pager.getAdapter().getCount());

        // Back is disabled while the intro shows.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // Three clicks move from page 0 to pages 1, 2 and 3. The looper is idled after each so the
        // page change is applied before it is checked.
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the button reads as continue and the close button is INVISIBLE, hidden
        // but still taking its space.
        assertEquals(app.getString(R.string.R_continue), next.getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.close_button).getVisibility());

        // A further click on the last page finishes the screen instead of paging.
        next.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNoInternetPageSaysSo() {
        InternetError screen = Robolectric.buildActivity(InternetError.class, new Intent(app, InternetError.class)).setup().get();
        // Assumes the content view is a ViewGroup whose first child is the message TextView.
        TextView message = (TextView) ((ViewGroup) shadowOf(screen).getContentView()).getChildAt(0);
        assertEquals(app.getString(R.string.R_no_internet), message.getText().toString());
    }
}
