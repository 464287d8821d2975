package com.elnolor.d4d.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import com.elnolor.d4d.database.CompanyRepository;
import com.elnolor.d4d.database.CurrencyRepository;
import com.elnolor.d4d.ui.activity.Home;
import com.elnolor.d4d.ui.exchange.ExchangeMain;
import com.elnolor.d4d.ui.loyaltycard.LoyaltyCardHome;
import com.elnolor.d4d.ui.offer.OfferDetailsPage;
import com.elnolor.d4d.ui.search.SearchStart;
import com.elnolor.d4d.util.FeatureReminderReceiver;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.MyFirebaseMessagingService;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.NotificationStore;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.ui.activity.MainD4DHub;
import com.elnolor.d4d.ui.activity.SplashScreen;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.HuaweiPushService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app is in the background, with every company's notifications on and an empty inbox. */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // With HOME_VISIBLE false, each incoming message is expected to become a posted
        // notification.
        AppConstants.HOME_VISIBLE = false;
        new UserPrefs(app).setCompanySelection("");
        NotificationStore.getInstance(app).clear();
    }

    /**
     * Builds the payload both services receive. Only the title and m_type vary; the text argument
     * goes to m_text, while n_text is always "A deal for you". Every payload names company 1 and
     * offer 101, which the hub test expects to see again.
     */
    private static String message(int messageType, String title, String text) throws Exception {
        return new JSONObject().put("n_type", 2).put("n_title", title).put("n_text", "A deal for you").put("n_date", "2026-12-17")
                .put("m_type", messageType).put("m_text", text).put("idcompany", 1).put("idoffer_company", 101).toString();
    }

    /** What the posted notification with the title opens. */
    private Intent opens(String title) {
        // Notifications from earlier messages in the same test stay posted, so the search matches
        // on the title rather than taking the latest one.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                // getSavedIntent returns the Intent wrapped in the notification's PendingIntent,
                // which is the intent the app would start when the notification is tapped.
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * Sends one message for each m_type through the given delivery function and checks two things:
     * which activity its notification opens, and that the intent's idGcm_record extra finds the
     * stored record with the same title.
     */
    private void checkEachType(java.util.function.Consumer<String> deliver) throws Exception {
        // Pairs of m_type and the activity that type must open: 1 opens NoticeWindow, 8 opens
        // MainD4DHub and 9 opens SplashScreen.
        Object[][] types = {{1, NoticeWindow.class}, {8, MainD4DHub.class}, {9, SplashScreen.class}};
        for (Object[] type : types) {
            // Each type gets its own title, "Deal 1", "Deal 8" and "Deal 9", so opens can tell the
            // three notifications apart.
            String title = "Deal " + type[0];
            deliver.accept(message((Integer) type[0], title, "Today only"));
            Intent open = opens(title);
            assertEquals(((Class<?>) type[1]).getName(), open.getComponent().getClassName());
            // If the intent has no idGcm_record extra, the lookup falls back to id 0 and the title
            // check fails.
            assertEquals(title, NotificationStore.getInstance(app).getNotification(open.getIntExtra("idGcm_record", 0)).getN_title());
        }
    }

    @Test
    public void fcmMessagesAreStoredAndOpenTheirScreen() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Firebase delivers the whole JSON string under a single "message" data key.
        checkEachType(json -> service.onMessageReceived(new RemoteMessage.Builder("d4d@fcm.googleapis.com").addData("message", json).build()));
    }

    @Test
    public void hmsMessagesAreStoredAndOpenTheirScreen() throws Exception {
        HuaweiPushService service = Robolectric.buildService(HuaweiPushService.class).create().get();
        checkEachType(json -> {
            Map<String, String> data = new HashMap<>();
            // Here the JSON is spread out instead: each field becomes its own string entry in the
            // Huawei message's data map.
            for (Map.Entry<String, Object> field : new Gson().<Map<String, Object>>fromJson(json, Map.class).entrySet()) {
                // Gson reads every JSON number as a Double, so n_type 2 comes back as 2.0. The
                // intValue step turns it into "2" rather than "2.0", and 101 into "101".
                data.put(field.getKey(), field.getValue() instanceof Double ? String.valueOf(((Double) field.getValue()).intValue()) : String.valueOf(field.getValue()));
            }
            service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(data, "m1"));
        });
    }

    /**
     * Measuring to exactly 1000 px wide and at most 5000 px tall, then laying out, makes the
     * RecyclerView bind its rows. findViewHolderForAdapterPosition returns null for any row that
     * has not been laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Confirms the most recent AlertDialog. The idle call runs the work the confirmation posted to
     * the main looper, so the assertions that follow see the updated list and store.
     */
    private static void yes() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInboxListsOpensDeletesAndClears() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (String title : new String[]{"First", "Second", "Third"}) {
            service.onMessageReceived(new RemoteMessage.Builder("d4d@fcm.googleapis.com").addData("message", message(1, title, "Text")).build());
        }
        GcmRecords inbox = Robolectric.buildActivity(GcmRecords.class, new Intent(app, GcmRecords.class)).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 0).itemView.performClick();
        // Clicking an inbox row starts the notice screen; the recorded intent is used to build
        // that screen here.
        Intent open = shadowOf(app).getNextStartedActivity();
        NoticeWindow notice = Robolectric.buildActivity(NoticeWindow.class, open).setup().get();
        int id = open.getIntExtra("idGcm_record", 0);
        assertEquals(((TextView) row(list, 0).itemView.findViewById(R.id.notice_title)).getText(), ((TextView) notice.findViewById(R.id.notice_title)).getText());
        server.StandInServer server = TestServer.get();
        // Opening the notice reports it as read to the server in the background, so the test polls
        // for the server's record of it instead of checking once.
        TestServer.await(() -> server.isRead(id));

        // Deleting the second row asks for confirmation first; nothing is removed until yes()
        // presses the positive button.
        row(list, 1).itemView.findViewById(R.id.delete_button).performClick();
        yes();
        assertEquals(2, list.getAdapter().getItemCount());
        // The deletion must reach the store as well as the adapter, so both counts are checked.
        assertEquals(2, NotificationStore.getInstance(app).getAll().size());

        inbox.findViewById(R.id.clear_all_button).performClick();
        yes();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, NotificationStore.getInstance(app).getAll().size());
        // Once clear-all has emptied the list, the empty view must be shown in its place.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Delivers one Firebase message titled "Kind " plus the type, then builds NoticeWindow from
     * the intent of the notification that was posted for it.
     */
    private NoticeWindow show(int messageType, String text) throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("d4d@fcm.googleapis.com").addData("message", message(messageType, "Kind " + messageType, text)).build());
        return Robolectric.buildActivity(NoticeWindow.class, opens("Kind " + messageType)).setup().get();
    }

    @Test
    public void textAndHtmlNotificationsShow() throws Exception {
        NoticeWindow text = show(1, "Half price on fruit");
        assertEquals("Half price on fruit", ((TextView) text.findViewById(R.id.message_text)).getText().toString());
        // m_type 1 is plain text: it appears in the TextView and the WebView is hidden.
        assertEquals(View.GONE, text.findViewById(R.id.message_web_view).getVisibility());

        NoticeWindow html = show(4, "<h1>Weekend deals</h1>");
        WebView page = html.findViewById(R.id.message_web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        // m_type 4 is HTML, loaded into the WebView through loadDataWithBaseURL; the shadow keeps
        // the last data loaded that way.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Weekend deals"));
    }

    @Test
    public void aNoticesFollowDialogFollowsItsCompanyAndUnfollowsIt() throws Exception {
        NoticeWindow notice = show(1, "Follow us");
        // The notw_follow menu item opens a dialog; its follow and unfollow toggles change whether
        // company 1 is followed in CompanyRepository.
        shadowOf(notice).clickMenuItem(R.id.notw_follow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.follow_toggle).performClick();
        assertTrue(CompanyRepository.getInstance(app).isFollowing(1));
        dialog.findViewById(R.id.unfollow_toggle).performClick();
        assertFalse(CompanyRepository.getInstance(app).isFollowing(1));
    }

    @Test
    public void theHubListsOffersAndRatesAndOpensAnOffer() throws Exception {
        MainD4DHub hub = Robolectric.buildActivity(MainD4DHub.class, new Intent(app, MainD4DHub.class)).setup().get();
        RecyclerView list = hub.findViewById(R.id.recycler_view);
        // The hub fills its list from server responses, so the test waits until an adapter has
        // been set.
        TestServer.await(() -> list.getAdapter() != null);
        assertTrue(CurrencyRepository.factory.create(app).getRates().size() > 0);
        // Row 1 is the rates row and row 3 is the offer from company 1 that was placed in the
        // inbox.
        assertEquals(4, list.getAdapter().getItemCount()); // close, rates, ad, one offer
        assertTrue(((TextView) row(list, 1).itemView).getText().toString().startsWith(app.getString(R.string.R_exchange)));
        row(list, 3).itemView.performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferDetailsPage.class.getName(), offer.getComponent().getClassName());
        assertEquals(1, offer.getIntExtra("idcompany", 0));
        assertEquals(101, offer.getIntExtra("item_id", 0));
    }

    @Test
    public void eachFeatureReminderOpensItsScreen() {
        // Reminder ids 1 to 6 index this array at id - 1. Ids 4 and 6 both open OfferDetailsPage.
        Class<?>[] screens = {Home.class, ExchangeMain.class, LoyaltyCardHome.class, OfferDetailsPage.class, SearchStart.class, OfferDetailsPage.class};
        for (int id = 1; id <= screens.length; id++) {
            Intent alarm = new Intent(app, FeatureReminderReceiver.class).putExtra("feature_reminder_id", id)
                    .putExtra("idfirm_sub_category", 9).putExtra("content_text", "Try it " + id);
            new FeatureReminderReceiver().onReceive(app, alarm);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification posted = null;
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // The posted notification is found by its content text. If several match, the last
                // one wins; if none does, posted stays null and the test fails on the next line.
                if (("Try it " + id).equals(notification.extras.getString(Notification.EXTRA_TEXT))) posted = notification;
            }
            Intent open = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(screens[id - 1].getName(), open.getComponent().getClassName());
            // Every screen opened from a reminder gets the isFromFeatureReminder extra set to
            // true.
            assertTrue(open.getBooleanExtra("isFromFeatureReminder", false));
        }
    }

    @Test
    public void theSuggestionProviderAnswersASavedSearch() {
        // Saves a query through the provider's authority in queries mode, then reads it back
        // through the provider's standard suggestion URI.
        new SearchRecentSuggestions(app, "com.elnolor.d4d.MySuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
                .saveRecentQuery("basmati rice", null);
        Uri query = Uri.parse("content://com.elnolor.d4d.MySuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The search term goes in selectionArgs, here the prefix "basmati". Try-with-resources
        // closes the cursor even when an assertion fails.
        try (Cursor found = app.getContentResolver().query(query, null, null, new String[]{"basmati"}, null)) {
            assertTrue(found.moveToFirst());
            assertEquals("basmati rice", found.getString(found.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
    }
}
