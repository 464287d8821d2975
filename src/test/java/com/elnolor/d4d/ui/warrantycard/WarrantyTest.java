/*
 * Robolectric tests of the warranty screens against a local test server, each starting from a real
 * login through the login form. The open helper reaches the warranty form as Home opens its
 * warranty tab, either the empty add form or a stored warranty through a click on its card.
 * addWarranty fills every field, picks a category, purchase date and period from dialogs, attaches
 * two photos through the image cropper and a PDF, submits, and returns the server's newest
 * warranty record. The tests compare that record with the server's files and the local repository,
 * and cover required-field errors, read-only opening then editing, deletion, and opening the PDF
 * in a web view.
 */
package com.elnolor.d4d.ui.warrantycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.ShadowFileImageDecoder;
import com.elnolor.d4d.TestServer;
import com.elnolor.d4d.database.LocalDbInitializer;
import com.elnolor.d4d.database.WarrantyRepository;
import com.elnolor.d4d.databinding.ActivityWarrantyUpdateBinding;
import com.elnolor.d4d.databinding.LoginPageBinding;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.model.TabsModel;
import com.elnolor.d4d.model.WarrantyDetailsModel;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.LoginSession;
import com.elnolor.d4d.ui.login.LoginPage;
import com.elnolor.d4d.util.ApiConfig;
import com.image.crop.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@Config(shadows = ShadowFileImageDecoder.class)
@RunWith(AppTestRunner.class)
public class WarrantyTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        server = TestServer.get();
        // The login runs through the real form, and the wait is needed because the session is
        // saved only after the server answers.
        LoginPage page = Robolectric.buildActivity(LoginPage.class, new Intent(app, LoginPage.class)).setup().get();
        LoginPageBinding form = binding(page);
        form.emailInput.setText("demo@d4d.test");
        form.passwordInput.setText("secret1");
        form.loginButton.performClick();
        TestServer.await(() -> new LoginSession(app).isLoggedIn());
    }

    private static <T extends ViewDataBinding> T binding(Activity screen) {
        // The content view's first child is the root of the inflated layout;
        // DataBindingUtil.getBinding returns the binding attached to it when that layout was
        // inflated through data binding.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Home's warranty tab, started as Home starts a tab of its type: its list opens the add form, or a stored warranty by its row. */
    private WarrantyUpdate open(int warrantyId) throws Exception {
        CountryPreferenceModel country = new CountryPreferenceModel();
        country.setTab_list("24,38");
        // The tab list string yields the tabs in order; the second one must carry id 38, and its
        // activity class is the screen built next.
        TabsModel tab = new AppPreferences(app).getTabs(country).get(1);
        assertEquals(38, tab.getIdtab());
        Activity list = Robolectric.buildActivity(tab.getActivity().getClass(), new Intent(app, tab.getActivity().getClass())).setup().get();
        // The list keeps the server's warranty categories.
        TestServer.await(() -> !LocalDbInitializer.getInstance(app).getCategories(38, 0, 1).isEmpty());
        if (warrantyId == 0) {
            list.findViewById(R.id.add_button).performClick();
        } else {
            List<WarrantyDetailsModel> all = WarrantyRepository.getInstance(app).getWarrantiesByType(1);
            int position = 0;
            while (all.get(position).getIdwarranty() != warrantyId) position++;
            RecyclerView cards = list.findViewById(R.id.warranty_recycler);
            // Measure specs of 0 are UNSPECIFIED; the layout call then binds the rows so the
            // wanted card has a view holder.
            cards.measure(0, 0);
            cards.layout(0, 0, 1000, 20000);
            cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        return Robolectric.buildActivity(WarrantyUpdate.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private Uri file(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    /** A photo picked and cropped through the cropper, from the slot's add button. */
    private void addPhoto(WarrantyUpdate screen, View add) throws Exception {
        add.performClick();
        // The add button starts the cropper for a result; its intent is replayed into a built
        // CropImageActivity.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 60 by 40 RGB image is encoded as PNG with the JVM's ImageIO and answers the picker the
        // cropper starts.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(file("photo.png", png.toByteArray())));
        // The cropper's own result code and data are handed back to the form against the original
        // crop intent.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Adds a warranty bought on 15 March 2024 for a year, with two photos and a PDF; gives the stand-in's record. */
    private JSONObject addWarranty() throws Exception {
        WarrantyUpdate screen = open(0);
        ActivityWarrantyUpdateBinding form = binding(screen);
        form.IdAwuName.setText("Washing machine");
        form.IdAwuInvoiceNumber.setText("INV-3301");
        form.IdAwuCategorySelect.performClick();
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals(2, categories.getAdapter().getCount()); // the stand-in's
        categories.performItemClick(null, 1, 1);
        form.IdAwuPurchaseDateIcon.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March and the date is 15 March 2024.
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the period dialog that follows the date appear.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView periods = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        periods.performItemClick(null, 1, 1);
        // The second period gives a term one year after the purchase, shown as 15-Mar-25.
        assertEquals("15-Mar-25", form.IdAwuWarrantyTerm.getText().toString());
        form.IdAwuPrice.setText("249.500");
        form.IdAwuBrand.setText("Clean Co");
        addPhoto(screen, form.IdAwuImageOneAdd);
        addPhoto(screen, form.IdAwuImageTwoAdd);
        form.IdAwuPdfAdd.performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", pdf.getType());
        shadowOf(screen).receiveResult(pdf, Activity.RESULT_OK, new Intent().setData(file("invoice.pdf", "%PDF-1.4\n%%EOF\n".getBytes())));
        assertEquals(View.VISIBLE, form.IdAwuPdfAttached.getVisibility());
        // Counting the posts before submitting keeps the check true whatever earlier tests or
        // steps sent.
        int sent = server.posted("warranty/addwarrantydetails").size();
        form.IdAwuSubmit.performClick();
        // The screen finishes once the save is done, so its finishing ends the wait.
        TestServer.await(screen::isFinishing);
        List<Map<String, String>> posts = server.posted("warranty/addwarrantydetails");
        assertEquals(sent + 1, posts.size());
        JSONArray held = server.warranties();
        // The server's newest record is taken as the one just added.
        return held.getJSONObject(held.length() - 1);
    }

    @Test
    public void theWarrantyTabAddsAWarrantyWithTwoPhotos() throws Exception {
        JSONObject held = addWarranty();
        assertEquals("Washing machine", held.getString("name"));
        // The server holds dates as year-month-day with time; image_three is empty because only
        // two photos were added.
        assertEquals("2024-03-15 00:00:00", held.getString("purchase_date"));
        assertEquals("2025-03-15 00:00:00", held.getString("warranty_term"));
        assertEquals(1, held.getInt("idlogin"));
        assertEquals(2, held.getInt("idcategory"));
        assertTrue(server.hasFile("images/" + held.getString("image_one")));
        assertTrue(server.hasFile("images/" + held.getString("image_two")));
        assertEquals("", held.getString("image_three"));

        // The local copy must hold the same invoice and dates as the server.
        WarrantyDetailsModel stored = WarrantyRepository.getInstance(app).getWarranty(held.getInt("idwarranty"), 1);
        assertEquals("INV-3301", stored.getInvoice_number());
        assertEquals("2024-03-15 00:00:00", stored.getPurchase_date());
        assertEquals("2025-03-15 00:00:00", stored.getWarranty_term());
    }

    @Test
    public void requiredFieldsLeftEmptyAreMarkedAndNothingIsSent() throws Exception {
        WarrantyUpdate screen = open(0);
        ActivityWarrantyUpdateBinding form = binding(screen);
        // Only the brand is filled, so the four required fields and the image slot each show their
        // error.
        form.IdAwuBrand.setText("Clean Co");
        int sent = server.posted("warranty/addwarrantydetails").size();
        form.IdAwuSubmit.performClick();
        String required = app.getString(R.string.error_field_required);
        assertEquals(required, form.IdAwuNameLayout.getError());
        assertEquals(required, form.IdAwuInvoiceNumberLayout.getError());
        assertEquals(required, form.IdAwuPurchaseDateLayout.getError());
        assertEquals(required, form.IdAwuPriceLayout.getError());
        assertEquals(app.getString(R.string.R_please_select_atleast_one_image), form.IdAwuImageError.getText().toString());
        // A short pause before the count check gives any post that was sent time to arrive.
        Thread.sleep(100);
        assertEquals(sent, server.posted("warranty/addwarrantydetails").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aStoredWarrantyOpensReadOnlyAndItsPriceIsEdited() throws Exception {
        JSONObject held = addWarranty();
        int id = held.getInt("idwarranty");
        WarrantyUpdate screen = open(id);
        ActivityWarrantyUpdateBinding form = binding(screen);
        assertEquals("15-Mar-24", form.IdAwuPurchaseDate.getText().toString());
        // A stored warranty opens read-only with the submit button hidden; the edit menu item
        // brings editing back.
        assertEquals(View.INVISIBLE, form.IdAwuSubmit.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_warranty_edit);
        form.IdAwuPrice.setText("199.000");
        form.IdAwuSubmit.performClick();
        TestServer.await(screen::isFinishing);
        JSONObject updated = server.warranties().getJSONObject(server.warranties().length() - 1);
        assertEquals(id, updated.getInt("idwarranty"));
        assertEquals("199.000", updated.getString("price"));
        // The edit keeps the same id and the first photo, and the new price reaches both the
        // server and the local copy.
        assertEquals(held.getString("image_one"), updated.getString("image_one"));
        assertEquals("199.000", WarrantyRepository.getInstance(app).getWarranty(id, 1).getPrice());
    }

    @Test
    public void aWarrantyIsDeletedHereAndOnTheServer() throws Exception {
        int id = addWarranty().getInt("idwarranty");
        WarrantyUpdate screen = open(id);
        shadowOf(screen).clickMenuItem(R.id.action_warranty_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_sd_yes_text).performClick();
        // The local row and the screen's finishing change at once, while the server removal is
        // awaited.
        assertNull(WarrantyRepository.getInstance(app).getWarranty(id, 1));
        assertTrue(screen.isFinishing());
        TestServer.await(() -> {
            try {
                JSONArray held = server.warranties();
                return held.length() == 0 || held.getJSONObject(held.length() - 1).getInt("idwarranty") != id;
            } catch (Exception e) {
                // JSON access throws checked exceptions, which the lambda wraps in an
                // AssertionError so a failure stops the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aWarrantysPdfOpensInTheViewer() throws Exception {
        JSONObject held = addWarranty();
        assertTrue(server.hasFile(held.getString("document")));
        WarrantyUpdate screen = open(held.getInt("idwarranty"));
        ActivityWarrantyUpdateBinding form = binding(screen);
        form.IdAwuPdf.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(WarrantyPdf.class.getName(), view.getComponent().getClassName());
        WarrantyPdf pdf = Robolectric.buildActivity(WarrantyPdf.class, view).setup().get();
        WebView page = (WebView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer loads the Google Docs viewer URL with the server base URL and the record's
        // document path appended.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + ApiConfig.BASE_URL + held.getString("document"),
                shadowOf(page).getLastLoadedUrl());
        assertEquals("Washing machine", pdf.getTitle().toString());
        assertNotNull(page);
    }
}
