/*
 * Robolectric tests that drive the shopping-list screens end to end against a local test server
 * and check both the views and the forms the server received. Each test starts from a signed-in
 * user stored by signIn, creates a list through the list screen's name dialog, then adds, ticks,
 * renames, deletes, shares or sets reminders on the item screen. Helpers turn the application's
 * queue of started intents into built activities, lay out recycler views so their rows exist, and
 * poll with TestServer.await until an asynchronous sync or view change lands. The list screen's
 * controller stays in a field so a test can resume it after leaving the item screen.
 */
package com.elnolor.d4d.ui.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.ui.activity.Home;
import com.elnolor.d4d.ui.activity.SplashScreen;
import com.elnolor.d4d.ui.offer.FirstPageOffer;
import com.elnolor.d4d.util.AlarmReceiver;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupMenu;
import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.DatabaseManager;
import com.elnolor.d4d.database.ShoppingDbHelper;
import com.elnolor.d4d.model.ShoppingItemModel;
import com.elnolor.d4d.model.ShoppingModel;
import com.elnolor.d4d.model.UserInformationModel;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.util.AppConstants;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class ShoppingListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in signIn from TestServer.get(); its posted(path) gives the forms the app sent to that
     * path, in order.
     */
    private StandInServer server;
    /** The list screen, which stays below the item screen. */
    private ActivityController<ShoppingListActivity> lists;

    /** A signed-in user, with the ids Home sets before any tab opens. */
    @Before
    public void signIn() throws Exception {
        server = TestServer.get();
        // Gson reads this lenient JSON with unquoted keys; the id 7 saved here is the same number
        // listNamed later passes when it reads the lists.
        new LoginSession(app).saveUser(new Gson().fromJson("{idlogin: 7, name: 'Sara'}", UserInformationModel.class));
        // AppConstants.USER_ID is a static copied from the preferences, so it must be set after
        // saveUser or it would hold the previous user.
        AppConstants.USER_ID = new UserPrefs(app).getUserId();
    }

    /**
     * Waits for the next activity the app starts, builds it with setup (create, start, resume) and
     * fails if it is not of the wanted type.
     */
    private <T extends Activity> ActivityController<T> nextController(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes the intent from the queue, so the one-element
        // array keeps a captured intent and the short-circuit stops further polling once it is
        // set.
        TestServer.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (started[0].getComponent().getClassName().equals(FirstPageOffer.class.getName())) {
            // The server's start slide shows first; skipping it goes on.
            Robolectric.buildActivity(FirstPageOffer.class, started[0]).setup().get().findViewById(R.id.skip_button).performClick();
            // The skip click starts the activity that was waiting behind the slide, and the
            // recursive call awaits that one.
            return nextController(type);
        }
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return nextController(type).get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The width is exactly 1000 px and the height at most 20000 px; RecyclerView binds rows
        // only during layout, so without these calls findViewHolderForAdapterPosition returns null
        // for rows not yet laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private AddShoppingItemList createList(String name) throws Exception {
        // The controller is kept in lists so renameAndDeleteAList can resume this same screen
        // later.
        lists = Robolectric.buildActivity(ShoppingListActivity.class, new Intent(app, ShoppingListActivity.class)).setup();
        // The first sync brings the item categories.
        TestServer.await(() -> ShoppingDbHelper.getInstance(app).findDummyItem(2, "", 1) != null);
        lists.get().findViewById(R.id.add_button).performClick();
        // Paused as when the item screen covers it, which lets a later resume run the screen's
        // resume-time sync.
        lists.pause();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Id_sd_notes_edittext)).setText(name);
        dialog.findViewById(R.id.Id_sd_yes_text).performClick();
        // Confirming starts the item screen, possibly after the start slide, which next skips.
        return next(AddShoppingItemList.class);
    }

    private static void add(AddShoppingItemList screen, String item) {
        ((EditText) screen.findViewById(R.id.et_item)).setText(item);
        // Nothing waits here; callers poll the counts, because the item is stored asynchronously.
        screen.findViewById(R.id.btn_add).performClick();
    }

    /** The item row's check box, by the item's name. */
    private static CheckBox item(RecyclerView list, String name) {
        // Heading rows have no item_check and are skipped; the prefix match finds a label that
        // starts with the name even if more text follows it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckBox check = row(list, i).itemView.findViewById(R.id.item_check);
            if (check != null && check.getText().toString().startsWith(name)) return check;
        }
        throw new AssertionError("no " + name);
    }

    /** The heading the item's row stands under. */
    private static String headingOf(RecyclerView list, String name) {
        String heading = null;
        // Rows are walked in adapter order while remembering the last heading seen, so the result
        // is the heading nearest above the first matching item, or null if that item comes before
        // any heading.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = row(list, i).itemView;
            TextView title = view.findViewById(R.id.heading_name);
            if (title != null) heading = title.getText().toString();
            CheckBox check = view.findViewById(R.id.item_check);
            if (check != null && check.getText().toString().startsWith(name)) return heading;
        }
        throw new AssertionError("no " + name);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void createAListAddItemsTickOneAndTheCountsFollow() throws Exception {
        AddShoppingItemList screen = createList("Weekend");
        add(screen, "Milk");
        add(screen, "Bread");
        add(screen, "Garden hose");
        // Three adds give total 3 and all three unchecked; the headings then show each item sorted
        // into a synced category.
        TestServer.await(() -> text(screen, R.id.tv_total_count).equals("3"));
        assertEquals("3", text(screen, R.id.tv_not_checked_count));
        RecyclerView list = screen.findViewById(R.id.Id_adisl_list);
        assertEquals("Dairy", headingOf(list, "Milk"));
        assertEquals("Other items", headingOf(list, "Garden hose"));

        // Ticking Milk lowers the unchecked count from 3 to 2 while the total stays 3.
        item(list, "Milk").performClick();
        TestServer.await(() -> text(screen, R.id.tv_not_checked_count).equals("2"));
        assertEquals("3", text(screen, R.id.tv_total_count));
        assertTrue(item(list, "Milk").isChecked());
        // The tick went to the server with the list's changes.
        List<Map<String, String>> updates = server.posted("shopping/getshoppinglistupdate");
        // The newest form is taken as the one carrying the tick, and its JSON array is expected to
        // hold Milk with checked set to 1.
        ShoppingItemModel[] sent = new Gson().fromJson(updates.get(updates.size() - 1).get("shoppingItemJson"), ShoppingItemModel[].class);
        assertEquals("Milk", sent[0].getItem());
        assertEquals(1, sent[0].getChecked());
    }

    /** The list with the name on the phone, or null. */
    private ShoppingModel listNamed(String name) {
        // Reads every stored list and returns the first whose name is equal; the name argument
        // must not be null.
        for (ShoppingModel list : ShoppingDbHelper.getInstance(app).getShoppingLists("", 7, "", 6)) {
            if (name.equals(list.getName())) return list;
        }
        return null;
    }

    private String shareIdOf(String name) {
        ShoppingModel list = listNamed(name);
        // A missing list gives null rather than an exception, so callers can poll until the list
        // appears or after it is gone.
        return list == null ? null : list.getShare_id();
    }

    private static void choose(View options, int item) {
        // The click opens a PopupMenu; calling its listener directly with the menu item stands for
        // a tap on that item.
        options.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Waits until the server got the request of this count to the path and the app has taken its answer. */
    private void answered(String path, int count) throws InterruptedException {
        TestServer.await(() -> server.posted(path).size() >= count);
        // The path's posts are only counted, not their answers, so an extra second of wall-clock
        // time is waited; answered(path, 3) returns once at least three posts were seen and then
        // 1000 ms passed.
        long taken = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > taken);
    }

    @Test
    public void renameAndDeleteAList() throws Exception {
        AddShoppingItemList screen = createList("Weekend");
        // The new list is uploaded and takes the server's share id.
        TestServer.await(() -> shareIdOf("Weekend") != null && !shareIdOf("Weekend").startsWith("D4D"));
        String shareId = shareIdOf("Weekend");
        screen.onBackPressed();
        // Resuming the paused list screen starts its sync, which makes the second post to the
        // path.
        RecyclerView list = lists.resume().get().findViewById(R.id.recycler_view);
        // Back on the lists, the screen syncs them with the server and shows what it answers.
        answered("shopping/getlatestshoppinglist", 2);
        // The server dated the new list: it stands with the recent lists.
        assertEquals(app.getString(R.string.R_my_lists), ((TextView) row(list, 0).itemView.findViewById(R.id.heading_text)).getText().toString());
        assertFalse(listNamed("Weekend").getCreationDate().isEmpty());

        // The first menu item opens the name dialog; the third post awaited after it is the sync
        // following the rename.
        choose(row(list, 1).itemView.findViewById(R.id.options_button), R.id.menu1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Id_sd_notes_edittext)).setText("Groceries");
        dialog.findViewById(R.id.Id_sd_yes_text).performClick();
        answered("shopping/getlatestshoppinglist", 3);
        assertEquals("Groceries", server.shoppingList(shareId).optString("name"));
        assertEquals("Groceries", ((TextView) row(list, 1).itemView.findViewById(R.id.list_name)).getText().toString());

        // The second menu item deletes after the alert's positive button; the server record going
        // away ends the wait.
        choose(row(list, 1).itemView.findViewById(R.id.options_button), R.id.menu2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> server.shoppingList(shareId) == null);
        assertNull(shareIdOf("Groceries"));
    }

    @Test
    public void aSharedListOpensByItsLinkAndTheOwnerSeesTheOtherUsersItem() throws Exception {
        AddShoppingItemList owner = createList("Party");
        add(owner, "Milk");
        TestServer.await(() -> text(owner, R.id.tv_total_count).equals("1"));
        shadowOf(owner).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        // The share intent is not started at once, so the main looper is idled up to 250 times
        // with 20 ms sleeps, about five seconds.
        for (int i = 0; share == null && i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            share = shadowOf(app).getNextStartedActivity();
        }
        // The first https URL in the shared text is the link the second user opens.
        Matcher link = Pattern.compile("https://\\S+").matcher(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());
        shadowOf(owner).clickMenuItem(R.id.action_live_update_on);

        // A second user on a phone with Bahrain chosen opens the link.
        new LoginSession(app).saveUser(new Gson().fromJson("{idlogin: 8, name: 'Omar'}", UserInformationModel.class));
        new AppPreferences(app).saveCountry(new Gson().fromJson("{country: BH, main_country: BH, tab_list: '9,39'}", CountryPreferenceModel.class));
        new AppPreferences(app).saveCountryCode("BH");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7c2e91d04b5a3f68");
        // A browsable VIEW intent restricted to this package resolves through the manifest's
        // intent filters, as a tap on the link in a browser would.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ActivityInfo opens = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(SplashScreen.class.getName(), opens.name);
        // setClassName makes the intent explicit so buildActivity can start the resolved activity.
        Robolectric.buildActivity(SplashScreen.class, view.setClassName(app, opens.name)).setup();
        // The link passes through Home and the list screen before the shared list opens; each step
        // is awaited, and the start slide is skipped if shown.
        next(Home.class);
        next(ShoppingListActivity.class);
        ActivityController<AddShoppingItemList> guestScreen = nextController(AddShoppingItemList.class);
        AddShoppingItemList guest = guestScreen.get();
        assertEquals("Party", guest.getTitle().toString());
        // A total of 1 is the owner's Milk arriving on the second user's screen.
        TestServer.await(() -> text(guest, R.id.tv_total_count).equals("1"));
        add(guest, "Bread");
        TestServer.await(() -> server.posted("shopping/getshoppinglistupdate").stream().anyMatch(form -> form.get("shoppingItemJson").contains("Bread")));
        long taken = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > taken);
        // The second user's screen takes the answer, then closes the list; the item stays on the second phone, which this process also plays.
        guestScreen.pause().stop().destroy();
        // Removing Bread from the local database, which both users share here, means the owner's
        // screen can only learn of it through the server fetch.
        DatabaseManager.initialize(app).getWritableDatabase().delete("shopping_item", "item = ?", new String[]{"Bread"});

        // The owner's open list fetches the changes about every ten seconds and shows them in a banner.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        TestServer.await(() -> owner.findViewById(R.id.layout_changes).getVisibility() == View.VISIBLE);
        assertTrue(text(owner, R.id.tv_changes).contains("Bread"));
        // Total 2 is Milk and Bread.
        assertEquals("2", text(owner, R.id.tv_total_count));
    }

    @Test
    public void aReminderIsScheduledAndPostsItsNotification() throws Exception {
        AddShoppingItemList screen = createList("Market");
        shadowOf(screen).clickMenuItem(R.id.action_reminder);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button takes the picker's default time.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The scheduled alarm's PendingIntent targets AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Leaving the list keeps its reminder.
        screen.onBackPressed();
        assertNotEquals("0000-00-00 00:00:00", listNamed("Market").getRemind_date());

        // Sending the PendingIntent by hand fires the alarm; idling lets the receiver post its
        // notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Market", posted.extras.getString(Notification.EXTRA_SUB_TEXT));
        // A tap on it opens the list.
        AddShoppingItemList opened = Robolectric.buildActivity(AddShoppingItemList.class, shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Market", opened.getTitle().toString());
    }

    @Test
    public void anEmptyItemNameAddsNothing() throws Exception {
        AddShoppingItemList screen = createList("Empty");
        add(screen, "");
        // The whitespace-only name counts as empty too: the latest toast is the invalid-item
        // message and the list stays at zero items.
        add(screen, "   ");
        assertEquals(app.getString(R.string.R_please_enter_valid_item), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShoppingDbHelper.getInstance(app).countItems(shareIdOf("Empty"), 1));
    }
}
