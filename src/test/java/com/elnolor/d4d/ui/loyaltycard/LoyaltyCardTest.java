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

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Home's loyalty tab for a country that lists it, started as Home starts a tab of its type. */
    private ActivityController<? extends Activity> openLoyaltyTab() {
        CountryPreferenceModel country = new CountryPreferenceModel();
        country.setTab_list("24,9");
        List<TabsModel> tabs = new AppPreferences(app).getTabs(country);
        assertEquals(24, tabs.get(0).getIdtab());
        assertTrue(tabs.get(0).getType() != 1);
        Class<? extends Activity> screen = tabs.get(0).getActivity().getClass();
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
    }

    /** Logs the demo user in from the screen's login dialog. */
    private void logIn(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Id_sd_yes_text).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());
        LoginPage page = Robolectric.buildActivity(LoginPage.class, login).setup().get();
        LoginPageBinding form = binding(page);
        form.emailInput.setText("demo@d4d.test");
        form.passwordInput.setText("secret1");
        form.loginButton.performClick();
    }

    private AddLoyaltyCard addCardFromTemplate(Activity home) throws Exception {
        ((ActivityLoyaltyCardBinding) binding(home)).addCardButton.performClick();
        LoyaltyTemplateNew picker = Robolectric.buildActivity(LoyaltyTemplateNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView templates = picker.findViewById(R.id.template_recycler);
        TestServer.await(() -> templates.getAdapter().getItemCount() == 2);
        row(templates, 0).itemView.performClick();
        Intent add = shadowOf(picker).getNextStartedActivity();
        assertEquals(1, add.getIntExtra("idloyalty_template", 0));
        return Robolectric.buildActivity(AddLoyaltyCard.class, add).setup().get();
    }

    @Test
    public void theLoyaltyTabLogsInAddsACardListsItAndDeletesIt() throws Exception {
        ActivityController<? extends Activity> controller = openLoyaltyTab();
        Activity home = controller.get();
        assertEquals(View.GONE, ((ActivityLoyaltyCardBinding) binding(home)).contentLayout.getVisibility());
        logIn(home);
        TestServer.await(() -> !new com.elnolor.d4d.preferences.LoginSession(app).getLoginId().equals("0"));
        controller.pause().resume();
        ActivityLoyaltyCardBinding homeBinding = binding(home);
        assertEquals(View.VISIBLE, homeBinding.emptyStateLayout.getVisibility());

        AddLoyaltyCard add = addCardFromTemplate(home);
        CreateNewLoyaltyCardBinding form = binding(add);
        assertEquals("City Mart Rewards", form.cardNameEditText.getText().toString());
        form.nameEditText.setText("Sara Ali");
        form.cardNumberEditText.setText("4006381333931");
        form.saveButton.performClick();
        TestServer.await(() -> add.isFinishing());
        assertEquals("4006381333931", server.posted("loyalty/addloyaltycard").get(0).get("card_number"));

        Activity list = Robolectric.buildActivity(LoyaltyCardHome.class, shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView cards = list.findViewById(R.id.cards_recycler_view);
        TestServer.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder card = row(cards, 0);
        assertEquals("City Mart Rewards", ((TextView) card.itemView.findViewById(R.id.card_name_text)).getText().toString());

        card.itemView.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_yes_text).performClick();
        assertEquals(0, cards.getAdapter().getItemCount());
        assertTrue(LoyaltyDatabase.getInstance(app).getCards(1).isEmpty());
        TestServer.await(() -> server.posted("card/deletecard").size() == 1);
        assertEquals("24", server.posted("card/deletecard").get(0).get("idfirm_sub_category"));
    }
}
