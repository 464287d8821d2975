/*
 * Tests the loyalty card flow that starts from Home's loyalty tab. The tab keeps its content
 * hidden until a login, and its login dialog leads to LoginPage or SignUp. After that, cards are
 * added from a template, listed, opened, edited, filled from a scan and deleted. Each step builds
 * the next activity from the intent the previous one started, so extras pass along as they do in
 * the app. Results are checked on the server's recorded bodies per path, on LoyaltyDatabase rows
 * and on the views. After a login the tab is paused and resumed before its content is checked.
 */
package com.elnolor.d4d.ui.loyaltycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.LoyaltyDatabase;
import com.elnolor.d4d.databinding.ActivityLoyaltyCardBinding;
import com.elnolor.d4d.databinding.CreateNewLoyaltyCardBinding;
import com.elnolor.d4d.databinding.LoginPageBinding;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.TabsModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.ui.login.LoginPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

@RunWith(AppTestRunner.class)
public class LoyaltyCardTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestServer.get();
    }

    private static <T extends ViewDataBinding> T binding(Activity screen) {
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    private java.util.Map<String, String> lastPost(String path) {
        // Newest body posted to the path; throws IndexOutOfBoundsException when there is none.
        List<java.util.Map<String, String>> posts = server.posted(path);
        return posts.get(posts.size() - 1);
    }

    /** Where the user's card with this number stands in the list, which shows the stored cards in order. */
    private int positionOf(String number) {
        // Reads the cards of user 1, the demo user's id, so this lookup only fits tests logged in
        // as the demo user.
        List<com.elnolor.d4d.model.LoyaltyCardModel> stored = LoyaltyDatabase.getInstance(app).getCards(1);
        for (int i = 0; i < stored.size(); i++) {
            // The first card with a matching number wins, and no match fails the test.
            if (number.equals(stored.get(i).getCard_number())) return i;
        }
        throw new AssertionError("no card " + number);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A height of 2000 px binds the few rows these tests use; a position that is not laid out
        // gives null.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Home's loyalty tab for a country that lists it, started as Home starts a tab of its type. */
    private ActivityController<? extends Activity> openLoyaltyTab() {
        CountryPreferenceModel country = new CountryPreferenceModel();
        // The first id in "24,9" becomes tab 0, and the asserts below pin that order and require a
        // type other than 1.
        country.setTab_list("24,9");
        List<TabsModel> tabs = new AppPreferences(app).getTabs(country);
        assertEquals(24, tabs.get(0).getIdtab());
        assertTrue(tabs.get(0).getType() != 1);
        Class<? extends Activity> screen = tabs.get(0).getActivity().getClass();
        // Only the tab activity's class is used, so the tab is started with a fresh, plain intent.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
    }

    /** Logs the demo user in from the screen's login dialog. */
    private void logIn(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen must have opened its login prompt by itself. Its yes text starts LoginPage,
        // which is captured next.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Id_sd_yes_text).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        LoginPage page = Robolectric.buildActivity(LoginPage.class, login).setup().get();
        LoginPageBinding form = binding(page);
        form.emailInput.setText("demo@d4d.test");
        form.passwordInput.setText("secret1");
        // Returns without waiting; callers wait until the session's login id is no longer "0".
        form.loginButton.performClick();
    }

    private AddLoyaltyCard addCardFromTemplate(Activity home) throws Exception {
        ((ActivityLoyaltyCardBinding) binding(home)).addCardButton.performClick();
        LoyaltyTemplateNew picker = Robolectric.buildActivity(LoyaltyTemplateNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView templates = picker.findViewById(R.id.template_recycler);
        // Templates load from the server, and the wait expects exactly two before row 0 is tapped.
        TestServer.await(() -> templates.getAdapter().getItemCount() == 2);
        row(templates, 0).itemView.performClick();
        Intent add = shadowOf(picker).getNextStartedActivity();
        // Row 0 must pass template id 1 on to AddLoyaltyCard.
        assertEquals(1, add.getIntExtra("idloyalty_template", 0));
        return Robolectric.buildActivity(AddLoyaltyCard.class, add).setup().get();
    }

    @Test
    public void theLoyaltyTabLogsInAddsACardListsItAndDeletesIt() throws Exception {
        ActivityController<? extends Activity> controller = openLoyaltyTab();
        Activity home = controller.get();
        // Before any login the content layout is gone.
        assertEquals(View.GONE, ((ActivityLoyaltyCardBinding) binding(home)).contentLayout.getVisibility());
        logIn(home);
        TestServer.await(() -> !new com.elnolor.d4d.preferences.LoginSession(app).getLoginId().equals("0"));
        // The test relies on pause and resume for the tab to pick up the login that was just
        // stored.
        controller.pause().resume();
        assertEquals(View.VISIBLE, ((ActivityLoyaltyCardBinding) binding(home)).contentLayout.getVisibility());

        AddLoyaltyCard add = addCardFromTemplate(home);
        CreateNewLoyaltyCardBinding form = binding(add);
        // The form opens with the template's card name already filled in.
        assertEquals("City Mart Rewards", form.cardNameEditText.getText().toString());
        form.nameEditText.setText("Sara Ali");
        form.cardNumberEditText.setText("4006381333931");
        form.saveButton.performClick();
        TestServer.await(() -> add.isFinishing());
        assertEquals("4006381333931", lastPost("loyalty/addloyaltycard").get("card_number"));

        // After saving, AddLoyaltyCard starts LoyaltyCardHome, and that intent builds the list.
        Activity list = Robolectric.buildActivity(LoyaltyCardHome.class, shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.cards_recycler_view);
        TestServer.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        // Taken before the delete, so the drop to count - 1 can be checked without knowing how
        // many cards the server returned.
        int count = cards.getAdapter().getItemCount();
        // The list shows stored cards in order, so the database gives the card's row position.
        RecyclerView.ViewHolder card = row(cards, positionOf("4006381333931"));
        assertEquals("City Mart Rewards", ((TextView) card.itemView.findViewById(R.id.card_name_text)).getText().toString());

        int deletes = server.posted("card/deletecard").size();
        card.itemView.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_yes_text).performClick();
        // The row must leave the adapter as soon as the delete is confirmed, before the server's
        // answer is awaited.
        assertEquals(count - 1, cards.getAdapter().getItemCount());
        assertNull(LoyaltyDatabase.getInstance(app).findCard(0, "4006381333931", 2));
        TestServer.await(() -> server.posted("card/deletecard").size() > deletes);
        // The delete post carries the tab's id 24 as idfirm_sub_category.
        assertEquals("24", lastPost("card/deletecard").get("idfirm_sub_category"));
    }

    @Test
    public void aNewUserSignsUpFromTheCardListAndAddsACard() throws Exception {
        // loginId is static and can still hold an earlier test's login, so it is emptied to make
        // the tab start logged out.
        com.elnolor.d4d.util.AppConstants.loginId = "";
        ActivityController<? extends Activity> controller = openLoyaltyTab();
        Activity home = controller.get();
        // With no login, the tab's dialog is showing, and its yes text leads to LoginPage.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_yes_text).performClick();
        LoginPage page = Robolectric.buildActivity(LoginPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((LoginPageBinding) binding(page)).signUpButton.performClick();
        com.elnolor.d4d.ui.login.SignUp signUp = Robolectric.buildActivity(com.elnolor.d4d.ui.login.SignUp.class, shadowOf(page).getNextStartedActivity()).setup().get();
        com.elnolor.d4d.databinding.SignupPageBinding form = binding(signUp);
        form.IdEtName.setText("Nora Saleh");
        form.IdEtEmail.setText("nora@d4d.test");
        form.IdSpNationality.performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        form.IdSpAgeGroup.performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        form.IdEtPassword.setText("pass1234");
        form.IdEtConfirmPassword.setText("pass1234");
        form.IdBtnSignUp.performClick();
        // SignUp finishing is the signal that the new login is stored, so the id read next belongs
        // to the new user.
        TestServer.await(signUp::isFinishing);
        String newId = new com.elnolor.d4d.preferences.LoginSession(app).getLoginId();
        // Pause and resume so the tab shows its content for the new login.
        controller.pause().resume();

        AddLoyaltyCard add = addCardFromTemplate(home);
        CreateNewLoyaltyCardBinding card = binding(add);
        card.nameEditText.setText("Nora Saleh");
        card.cardNumberEditText.setText("NEW-5");
        card.saveButton.performClick();
        TestServer.await(() -> add.isFinishing());
        // The card post must carry the new user's id, not the demo user's.
        assertEquals(newId, lastPost("loyalty/addloyaltycard").get("idlogin"));
        Activity list = Robolectric.buildActivity(LoyaltyCardHome.class, shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.cards_recycler_view);
        // A new user has only the card just added.
        TestServer.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("NEW-5", LoyaltyDatabase.getInstance(app).getCards(Integer.parseInt(newId)).get(0).getCard_number());
    }

    /** A logged-in user's screen of cards, after its server answer. */
    private Activity loggedInCardList() throws Exception {
        ActivityController<? extends Activity> controller = openLoyaltyTab();
        logIn(controller.get());
        // Waits until the session's id is no longer "0", then resumes the tab so it reads that
        // login.
        TestServer.await(() -> !new com.elnolor.d4d.preferences.LoginSession(app).getLoginId().equals("0"));
        controller.pause().resume();
        return controller.get();
    }

    @Test
    public void aCardOpensWithItsBarcodeAndIsEditedInPlace() throws Exception {
        Activity home = loggedInCardList();
        AddLoyaltyCard add = addCardFromTemplate(home);
        CreateNewLoyaltyCardBinding form = binding(add);
        form.nameEditText.setText("Sara Ali");
        form.cardNumberEditText.setText("CARD-77");
        form.saveButton.performClick();
        TestServer.await(() -> add.isFinishing());

        Activity list = Robolectric.buildActivity(LoyaltyCardHome.class, shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.cards_recycler_view);
        TestServer.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        // The card is located by its number, because the list also holds the demo user's other
        // cards.
        row(cards, positionOf("CARD-77")).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        LoyaltyCardDetails details = Robolectric.buildActivity(LoyaltyCardDetails.class, open).setup().get();
        com.elnolor.d4d.databinding.ViewLoayaltyCardNewBinding shown = binding(details);
        // The details screen must show a bitmap in its barcode image.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) shown.barcodeImage.getDrawable()).getBitmap());
        shown.viewBarcodeButton.performClick();
        // The barcode button passes the card number on as the barcode extra.
        assertEquals("CARD-77", shadowOf(details).getNextStartedActivity().getStringExtra("barcode"));

        // Edit is reached from the options menu. The edit intent carries the card id as
        // idloyalty_card, while the details screen received it as loyaltyId.
        shadowOf(details).clickMenuItem(R.id.action_edit_loyalty_card);
        Intent edit = shadowOf(details).getNextStartedActivity();
        int cardId = open.getIntExtra("loyaltyId", 0);
        assertEquals(cardId, edit.getIntExtra("idloyalty_card", 0));
        AddLoyaltyCard update = Robolectric.buildActivity(AddLoyaltyCard.class, edit).setup().get();
        CreateNewLoyaltyCardBinding editForm = binding(update);
        // The edit form opens with the stored name filled in.
        assertEquals("Sara Ali", editForm.nameEditText.getText().toString());
        editForm.nameEditText.setText("Sara A.");
        editForm.saveButton.performClick();
        TestServer.await(() -> update.isFinishing());
        // The update post carries the existing card id, and the stored name for that same id must
        // change.
        assertEquals(String.valueOf(cardId), lastPost("loyalty/addloyaltycard").get("idloyalty_card"));
        assertEquals("Sara A.", LoyaltyDatabase.getInstance(app).findCard(cardId, "", 1).getName());
    }

    @Test
    public void aCardNeedsItsNumberWhichAScanFillsIn() throws Exception {
        // A card was edited before in this process: opening the list leaves edit mode.
        com.elnolor.d4d.util.AppConstants.editingLoyaltyCard = true;
        Activity home = loggedInCardList();
        AddLoyaltyCard add = addCardFromTemplate(home);
        CreateNewLoyaltyCardBinding form = binding(add);
        form.nameEditText.setText("Sara Ali");
        int posts = server.posted("loyalty/addloyaltycard").size();
        // Counted just before saving, so the check shows the save with no number posted nothing.
        form.saveButton.performClick();
        // An empty number puts an error on the number's layout.
        assertNotNull(form.cardNumberLayout.getError());
        assertEquals(posts, server.posted("loyalty/addloyaltycard").size());

        // Camera permission is granted first, so the scan button starts the scanner intent
        // captured next.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        form.scanButton.performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        // The scanner receives the tab's id 24.
        assertEquals(24, scan.getIntExtra("idfirm_sub_category", 0));
        // What the scanner keeps for a loyalty card when it reads an EAN-13 code.
        new com.elnolor.d4d.preferences.LoyaltyPreferences(app).saveScan("5901234123457", "EAN_13");
        // onResume is called directly, the way a return from the scanner would resume the screen.
        // The saved scan must fill the number while the name typed earlier stays.
        add.onResume();
        assertEquals("5901234123457", form.cardNumberEditText.getText().toString());
        assertEquals("Sara Ali", form.nameEditText.getText().toString());
        form.saveButton.performClick();
        TestServer.await(() -> add.isFinishing());
        // The barcode type saved with the scan is sent as barcode_type.
        assertEquals("EAN_13", lastPost("loyalty/addloyaltycard").get("barcode_type"));
    }
}
