/*
 * Drives the three contact screens (ContactUs, Suggestion and CompanyRequest) under Robolectric.
 * Each test starts a screen with a plain intent, fills its data-bound fields, taps submit, and
 * then reads what the test server recorded for feedback/companyrequest. ContactUs and Suggestion
 * open a type picker dialog as they come up, so their tests choose a row before filling the form;
 * CompanyRequest has no picker. All three screens post to the same path, so lastPosted reads the
 * newest body. The refusal test compares post counts before and after the tap instead of expecting
 * no posts at all.
 */
package com.elnolor.d4d.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.databinding.ActivityCompanyRequestBinding;
import com.elnolor.d4d.databinding.ActivityContactUsBinding;
import com.elnolor.d4d.databinding.ActivitySuggestionBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class ContactTest {
    /**
     * Fetched again before every test; lastPosted treats the end of posted(path) as the newest
     * body.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
    }

    /**
     * setup() takes the activity through create, start and resume before returning it, so a dialog
     * the screen opens on start already exists when this returns.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        // The drawer starts these screens with a plain intent.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static <T extends ViewDataBinding> T binding(Activity screen) {
        // The layout's root is the first child of the content frame, and getBinding returns the
        // binding attached to it. The cast to T is unchecked, so asking for the wrong binding
        // class fails with a ClassCastException at the caller's assignment.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The type picker opens by itself once the screen is up; this picks a row in it. */
    private static void pickType(int row) {
        // Runs main-looper tasks that fall due within the next 20 ms, so a picker posted with a
        // short delay is showing before getLatestDialog looks for it.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        // The row is zero-based. The click goes through the list's item-click listener, and idle()
        // then runs whatever that listener posted before the form is read.
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> lastPosted() {
        List<Map<String, String>> posted = server.posted("feedback/companyrequest");
        // Throws IndexOutOfBoundsException if nothing has been posted to the path yet.
        return posted.get(posted.size() - 1);
    }

    @Test
    public void sendAContactMessage() throws Exception {
        ContactUs screen = start(ContactUs.class);
        pickType(1);
        ActivityContactUsBinding binding = binding(screen);
        // Picking row 1 must show entry 1 of request_selection as the type text, so the picker
        // lists that array in order.
        assertEquals(app.getResources().getStringArray(R.array.request_selection)[1], binding.IdAcuTypeText.getText().toString());
        binding.companyInput.setText("Gulf Traders");
        binding.emailInput.setText("info@gulf.test");
        binding.detailsInput.setText("Please list our offers");
        binding.submitButton.performClick();

        // The screen finishing is what the test waits for after a send, so the post is recorded by
        // the time the body is read.
        TestServer.await(screen::isFinishing);
        Map<String, String> sent = lastPosted();
        assertEquals("Gulf Traders", sent.get("company"));
        // The type sent is the picked row plus one: row 1 gives "2" here, and row 0 gives "1" in
        // the suggestion test.
        assertEquals("2", sent.get("type"));
        // Fields the form does not fill go out as "_", and idlogin is "0" because this test makes
        // no login.
        assertEquals("_", sent.get("contact_person"));
        assertEquals("0", sent.get("idlogin"));
        assertEquals("Thank you, your request was received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendASuggestion() throws Exception {
        Suggestion screen = start(Suggestion.class);
        pickType(0);
        ActivitySuggestionBinding binding = binding(screen);
        binding.contactPersonInput.setText("Omar");
        binding.emailInput.setText("omar@d4d.test");
        binding.detailsInput.setText("A dark theme");
        binding.submitButton.performClick();

        TestServer.await(screen::isFinishing);
        Map<String, String> sent = lastPosted();
        assertEquals("omar@d4d.test", sent.get("email"));
        assertEquals("A dark theme", sent.get("details"));
        assertEquals("1", sent.get("type"));
        // The suggestion form has no company field, so company is sent as the placeholder "_".
        assertEquals("_", sent.get("company"));
    }

    @Test
    public void sendACompanyRequest() throws Exception {
        CompanyRequest screen = start(CompanyRequest.class);
        ActivityCompanyRequestBinding binding = binding(screen);
        binding.companyInput.setText("Seef Mall");
        binding.contactPersonInput.setText("Huda");
        binding.phoneInput.setText("17171717");
        binding.emailInput.setText("huda@seef.test");
        binding.detailsInput.setText("Add our branches");
        binding.submitButton.performClick();

        TestServer.await(screen::isFinishing);
        Map<String, String> sent = lastPosted();
        assertEquals("Seef Mall", sent.get("company"));
        assertEquals("17171717", sent.get("phone"));
        // Only the key is checked, because the country value comes from app state that this test
        // does not set.
        assertTrue(sent.containsKey("country"));
    }

    @Test
    public void anEmptyEmailIsRefused() throws Exception {
        // Counted before the screen starts, so any post made by this attempt would raise the
        // count.
        int before = server.posted("feedback/companyrequest").size();
        CompanyRequest screen = start(CompanyRequest.class);
        ActivityCompanyRequestBinding binding = binding(screen);
        binding.companyInput.setText("Seef Mall");
        binding.contactPersonInput.setText("Huda");
        binding.phoneInput.setText("17171717");
        binding.submitButton.performClick();
        // The sleep and idle give any background send time to finish and post back, so an
        // unchanged count below shows the empty email stopped the request.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.error_field_required), binding.emailInput.getError());
        assertFalse(screen.isFinishing());
        assertEquals(before, server.posted("feedback/companyrequest").size());
    }
}
