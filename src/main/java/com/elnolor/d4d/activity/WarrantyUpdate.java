/*
 * Lets the user create a new warranty card, or view and edit a stored one, and then uploads it.
 * onCreate loads the card from WarrantyManager by the intent's idwarranty. A null result switches
 * to add mode with an empty model; otherwise the inputs are filled and stay locked until the edit
 * menu item unlocks them. Up to three photos, taken through the crop screen, and one PDF are kept
 * as local Uris next to the server file names held in warrantyModel. On submit the inputs are
 * checked, copied into warrantyModel with their dates reformatted, and sent as a multipart
 * request; a successful response is stored locally before the screen closes. A barcode scan saves
 * the form to SubCategoryScanStore on the way out, and onResume rebuilds it with the scanned code
 * as the invoice number.
 */
package com.elnolor.d4d.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import c.a.a.r;
import c.c.a.c_2;
import c.c.a.r.f_2;
import c.c.a.r.j.h_2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.o.q;
import com.google.android.material.textfield.TextInputEditText;
import com.image.crop.CropImage;
import com.image.crop.CropImageView;
import com.elnolor.d4d.R;
import com.elnolor.d4d.d.WarrantyPeriodAdapter;
import com.elnolor.d4d.d.CategoryAdapter;
import com.elnolor.d4d.e.ActivityWarrantyUpdateBinding;
import com.elnolor.d4d.h.ProductCategoryManager;
import com.elnolor.d4d.h.WarrantyManager;
import com.elnolor.d4d.h.LoyaltyNotifier;
import com.elnolor.d4d.i.SubCategoryScanStore;
import com.elnolor.d4d.j.FileUtils;
import com.elnolor.d4d.j.RequestHeaders;
import com.elnolor.d4d.j.MultipartRequest;
import com.elnolor.d4d.j.RequestQueueManager;
import com.elnolor.d4d.model.ProductMainCategoryModel;
import com.elnolor.d4d.model.SimpleBarcodeModel;
import com.elnolor.d4d.model.WarrantyDetailsModel;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.RandomUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * New/Existing warranty card edit activity
 **/
public class WarrantyUpdate extends AppCompatActivity {

    /**
     * Category id sent as idcategory in the upload; setCategory sets it to 0 when it is given no
     * category.
     */
    private int idmainCategory;
    private ArrayList<ProductMainCategoryModel> mainCategories;
    /**
     * Photo slot, 1 to 3, that the next pick, crop result, preview or delete applies to. Each
     * slot's click listener sets it before starting that action.
     */
    private int selectedImages = 1;
    /**
     * Photos chosen during this visit. Null means the slot shows only the server file named in
     * warrantyModel, if it has one. Only the non-null ones are uploaded as file parts.
     */
    private Uri image_one, image_two, image_three;
    /**
     * PDF chosen during this visit; it is uploaded as pdf_file only when it is set.
     */
    private Uri pdfUri;
    private f_2 photoOption;
    /**
     * Card being shown or edited. Add mode replaces it with a fresh model, and onResume replaces
     * it with the form restored after a scan.
     */
    private WarrantyDetailsModel warrantyModel;
    /**
     * Turns the form into the string that startScanner saves, and rebuilds a model from that
     * string in onResume.
     */
    private c.d.e.e_2 jsonFull;
    /**
     * pdfClick turns true once a PDF is picked here, which makes the view button open the picker
     * again. addActionListener is true in add mode, when no stored card was found.
     */
    private boolean pdfClick, addActionListener;
    /**
     * Set by the edit menu item. Together with add mode, it decides whether the photo preview
     * offers its replace and delete buttons.
     */
    private boolean preEdit;
    /**
     * Tells onRequestPermissionsResult what to resume after a grant. The scan button sets 2, which
     * starts the scanner; pickImage sets 1, which resumes nothing there.
     */
    private int pickRequest;
    private MenuItem addMenu;
    /**
     * Carries the form and the scan result across the trip to BarCodeScanner. Its active flag
     * tells onResume and setInitialData whether a scan result is waiting.
     */
    private SubCategoryScanStore srm;
    private WarrantyManager wm;
    /**
     * Input that the shared date listener writes into. The purchase-date and warranty-term buttons
     * switch it before opening the picker.
     */
    private TextInputEditText dateField;
    private ProgressDialog progressDialog;
    private WarrantyPeriodAdapter periodListAdapter;
    /**
     * Warranty length in months chosen in periodDialog; it is 0 for any row past the sixth.
     */
    private int life;
    private ActivityWarrantyUpdateBinding binding;
    /**
     * Set when the progress dialog is first built and cleared in hideProgress. While it is true,
     * submitDataCheck does not start another upload.
     */
    private boolean isShowing;

    /**
     * Pattern of the dates stored in the model and sent to the server.
     */
    private final SimpleDateFormat backendDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Pattern shown in the two date inputs. toComposite and setDateText convert between this and
     * the backend pattern.
     */
    private final SimpleDateFormat showingDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault());

    /**
     * Makes visible each slot layout whose server file name is null or shorter than 3 characters,
     * so an empty slot can take a photo once editing starts. In view mode loadImages hides slots
     * that have no usable name.
     */
    private void showImages() {
        if (warrantyModel.getImage_one() == null || warrantyModel.getImage_one().length() < 3) {
            binding.imageOneLayout.setVisibility(View.VISIBLE);
        }
        if (warrantyModel.getImage_two() == null || warrantyModel.getImage_two().length() < 3) {
            binding.imageTwoLayout.setVisibility(View.VISIBLE);
        }
        if (warrantyModel.getImage_three() == null || warrantyModel.getImage_three().length() < 3) {
            binding.imageThreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts text in the displayed pattern to the backend pattern. The time of day comes out as
     * 00:00:00 because the displayed text carries none. Empty or unparsable text is only logged
     * and gives an empty string, so an empty warranty term is stored and sent as an empty value.
     */
    private String toComposite(String str) {
        String formattedDate = "";
        try {
            Date d1 = showingDateFormat.parse(str);
            formattedDate = backendDateFormat.format(d1);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Moves the given Calendar itself forward by life months and returns the resulting Date, so
     * the caller's Calendar is changed rather than copied. Calendar clamps the day to the end of a
     * shorter month: day 31 plus one month into a 30-day month gives day 30.
     */
    public static Date addMonths(Calendar date, int life) {
        date.add(Calendar.MONTH, life);
        return date.getTime();
    }

    /**
     * Keeps the chosen category's id for the upload and shows its localized name. Null resets the
     * id to 0 and shows a placeholder text.
     */
    private void setCategory(final ProductMainCategoryModel model) {

        if (model != null) {
            idmainCategory = model.getIdproduct_main_category();
            binding.categoryText.setText(model.getLocaleName());
        } else {
            idmainCategory = 0;
            binding.categoryText.setText("No category Selected");
        }
    }

    /**
     * Shows one slot's photo in a dialog. A local Uri is displayed directly; otherwise the server
     * file is loaded from AppConfig.imageUrl followed by the given path, with a progress bar shown
     * until the load ends.
     */
    private void showPhoto(final String path, final Uri uri) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_warranty_photo);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final TextView updatePhoto = dialog.findViewById(R.id.Id_vwp_update);
        final TextView deletePhoto = dialog.findViewById(R.id.Id_vwp_delete);
        // Replace and delete are offered only while editing: in add mode, or after the edit menu
        // item was chosen.
        updatePhoto.setVisibility(preEdit || addActionListener ? View.VISIBLE : View.GONE);
        deletePhoto.setVisibility(preEdit || addActionListener ? View.VISIBLE : View.GONE);
        final Window window = dialog.getWindow();
        // Without a window the method returns early, so the dialog is never shown and neither
        // button gets a listener.
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar3);
        final PhotoView photoView = dialog.findViewById(R.id.view4);

        // A local pick takes priority over the server file. It needs no download, so the spinner
        // is hidden at once.
        if (uri != null) {
            progressBar.setVisibility(View.GONE);
            photoView.setImageURI(uri);
        } else {
            c.c.a.j_2<Drawable> image = c_2.a(this).a(AppConfig.imageUrl + path);
            image.b(0.1f);
            // Both callbacks, the failure one first and the success one second, hide the spinner,
            // so it goes away whether or not the load works. Each returns false.
            image.b(new c.c.a.r.e_2<Drawable>() {
                @Override
                public boolean a(q e, Object model, h_2<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean a(Drawable resource, Object model, h_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            image.a(photoView);
        }

        dialog.show();

        // Both listeners act on selectedImages, which the slot's click listener set before opening
        // this dialog. Replace goes through pickImage, so its crop result lands in the same slot.
        updatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                pickImage();
            }
        });

        deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                // Clears only the local pick. The server file name in warrantyModel is left as it
                // is.
                deleteImagePreview();

            }
        });


    }

    /**
     * Shows a backend-pattern date in the displayed pattern. Text that does not parse leaves the
     * input unchanged and is only logged.
     */
    private void setDateText(String text, TextInputEditText editText) {

        try {
            Date date = backendDateFormat.parse(text);
            editText.setText(showingDateFormat.format(date));
        } catch (final ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists warranty lengths. For a purchase-date pick, it writes the purchase date plus the
     * chosen length into the warranty-term input.
     */
    private void periodDialog(final Calendar c) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);

        final TextView countryListTitle = dialog.findViewById(R.id.Id_view_layout_title);
        final ListView countryList = dialog.findViewById(R.id.Id_view_layout_listview);
        countryListTitle.setText(getString(R.string.R_warranty_period));
        countryList.setAdapter(periodListAdapter);

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Row position maps to months: row 0 gives 6, row 1 gives 12, row 2 gives 24, row
                // 3 gives 36, row 4 gives 48, row 5 gives 60, and any other row gives 0. For
                // example, row 2 on a purchase date sets a term 24 months later, on the same day
                // of the month.
                switch (position) {
                    case 0:
                        life = 6;
                        break;
                    case 1:
                        life = 12;
                        break;
                    case 2:
                        life = 24;
                        break;
                    case 3:
                        life = 36;
                        break;
                    case 4:
                        life = 48;
                        break;
                    case 5:
                        life = 60;
                        break;
                    default:
                        life = 0;
                        break;
                }
                // Only a purchase-date pick fills the term. When dateField is the term input, the
                // date the user chose stays and this row only sets life. Because addMonths shifts
                // c itself, the next date picker opens at the shifted date.
                if (dateField == binding.purchaseDateInput) {
                    binding.warrantyTermInput.setText(showingDateFormat.format(addMonths(c, life).getTime()));
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Locks or unlocks the form. Text inputs lose or gain touch focus. Picker, scan and submit
     * buttons are hidden with INVISIBLE, so the layout keeps their space. Unlocking also reveals
     * the empty photo slots.
     */
    private void showEditPage(boolean check) {
        binding.nameInput.setFocusableInTouchMode(check);
        binding.invoiceInput.setFocusableInTouchMode(check);
        binding.categoryButton.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        binding.purchaseDateButton.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        binding.warrantyTermButton.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        binding.scanButton.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        binding.priceInput.setFocusableInTouchMode(check);
        binding.brandInput.setFocusableInTouchMode(check);
        binding.modelInput.setFocusableInTouchMode(check);
        binding.storeInput.setFocusableInTouchMode(check);
        binding.storeContactInput.setFocusableInTouchMode(check);
        binding.notesInput.setFocusableInTouchMode(check);
        if (check) showImages();
        binding.submitButton.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks for confirmation before removing the card. The dialog cannot be cancelled, so only its
     * two buttons close it.
     */
    private void dialogDelete(final int idwarranty) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        dialog.setCancelable(false);

        final TextView heading = dialog.findViewById(R.id.Id_sd_heading_text);
        final TextView content = dialog.findViewById(R.id.Id_sd_content_text);
        final TextView cancel = dialog.findViewById(R.id.Id_sd_cancel_text);
        final TextView later = dialog.findViewById(R.id.Id_sd_later_text);
        final TextView yes = dialog.findViewById(R.id.Id_sd_yes_text);
        final ImageView icon = dialog.findViewById(R.id.Id_cd_image);

        icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.m_loyalty));
        heading.setText(R.string.R_delete);
        content.setText(R.string.R_sure_to_want_delete);
        later.setVisibility(View.GONE);
        yes.setText(getString(R.string.R_delete));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Removes the card locally by warrantyModel's own id. The menu handler passes that
                // same id as idwarranty, so the notifier below gets a matching value.
                wm.deleteWarranty(warrantyModel.getIdwarranty());
                LoyaltyNotifier notifier = new LoyaltyNotifier(WarrantyUpdate.this, idwarranty, 38);
                // The notifier gets this card's id and 38, the same value used for the scanner
                // extra and for the category query in onCreate.
                notifier.execute();
                // Leaves through onBackPressed, which also clears srm's active flag.
                onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the scanner at once if camera permission is already held. Otherwise it asks for the
     * permission with request code 12, and onRequestPermissionsResult resumes according to
     * pickRequest.
     */
    private void braCode() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WarrantyUpdate.this, new String[]{Manifest.permission.CAMERA}, 12);
        } else {
            startScanner();
        }
    }

    /**
     * Checks the required inputs and shows every error at once instead of stopping at the first.
     * It then copies the form into warrantyModel and uploads it.
     */
    private void submitDataCheck() {
        // Clears errors left from an earlier attempt. The price error is reset only by its own
        // check below.
        binding.nameLayout.setError(null);
        binding.invoiceLayout.setError(null);
        binding.purchaseDateLayout.setError(null);

        // Read the entered values.
        String name = binding.nameInput.getText().toString();
        String invoice = binding.invoiceInput.getText().toString();
        String purchaseDate = binding.purchaseDateInput.getText().toString();
        // Warranty term is not a required field; when it is empty, toComposite turns it into an
        // empty string.
        String warrantyDate =binding.warrantyTermInput.getText().toString();
        String price = binding.priceInput.getText().toString();

        boolean cancel = false;

        // Check for a valid name.
        if (TextUtils.isEmpty(name)) {
            binding.nameLayout.setError(getString(R.string.error_field_required));
            binding.nameLayout.setErrorEnabled(true);
            cancel = true;
        }
        else {
            binding.nameLayout.setErrorEnabled(false);
        }

        // Check for a valid invoice.
        if (TextUtils.isEmpty(invoice)) {
            binding.invoiceLayout.setError(getString(R.string.error_field_required));
            binding.invoiceLayout.setErrorEnabled(true);
            cancel = true;
        }
        else {
            binding.invoiceLayout.setErrorEnabled(false);
        }

        // Check for a valid purchaseDate.
        if (TextUtils.isEmpty(purchaseDate)) {
            binding.purchaseDateLayout.setError(getString(R.string.error_field_required));
            binding.purchaseDateLayout.setErrorEnabled(true);
            cancel = true;
        }
        else {
            binding.purchaseDateLayout.setErrorEnabled(false);
        }

        // Check for a valid price.
        if (TextUtils.isEmpty(price)) {
            binding.priceLayout.setError(getString(R.string.error_field_required));
            binding.priceLayout.setErrorEnabled(true);
            cancel = true;
        }
        else {
            binding.priceLayout.setErrorEnabled(false);
        }
        // At least one photo is needed. That can be a local pick in any slot, or a server file
        // name longer than one character in the model.
        if (image_one == null
                && image_two == null
                && image_three == null
                && warrantyModel.getImage_one().length() <= 1
                && warrantyModel.getImage_two().length() <= 1
                && warrantyModel.getImage_three().length() <= 1) {

            binding.imageErrorText.setText("Please select at least one image");
            cancel = true;
        }

        else {
            binding.imageErrorText.setText("");
        }

        // Model fields are overwritten only when every check passes, so a failed attempt leaves
        // warrantyModel as it was.
        if (!cancel) {
            warrantyModel.setName(name);
            warrantyModel.setInvoice_number(invoice);
            warrantyModel.setPurchase_date(toComposite(purchaseDate));
            warrantyModel.setWarranty_term(toComposite(warrantyDate));
            warrantyModel.setPrice(price);
            warrantyModel.setBrand(binding.brandInput.getText().toString());
            warrantyModel.setModel(binding.modelInput.getText().toString());
            warrantyModel.setStore(binding.storeInput.getText().toString());
            warrantyModel.setStore_contact(binding.storeContactInput.getText().toString());
            warrantyModel.setNotes(binding.notesInput.getText().toString());

            // Skips the upload while the progress dialog of an earlier one is still up, for
            // example after a quick second tap on submit or on the add menu item.
            if (!isShowing) {
                sendRequest();
            }

        }
    }

    /**
     * Empties the slot named by selectedImages and shows its add button again. Any value other
     * than 1 to 3 does nothing.
     */
    private void deleteImagePreview() {
        switch (selectedImages) {
            case 1:
                image_one = null;
                binding.imageOne.setImageResource(0);
                binding.addImageOne.setVisibility(View.VISIBLE);
                break;
            case 2:
                image_two = null;
                binding.imageTwo.setImageResource(0);
                binding.addImageTwo.setVisibility(View.VISIBLE);
                break;
            case 3:
                image_three = null;
                binding.imageThree.setImageResource(0);
                binding.addImageThree.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Saves the current form text to srm before leaving for BarCodeScanner, because onResume
     * rebuilds warrantyModel from that saved copy. Photos and the category are not copied into it.
     * Dates go through toComposite so that setDateText can show them again after the restore.
     */
    private void startScanner() {
        WarrantyDetailsModel dm = new WarrantyDetailsModel();
        dm.setName(binding.nameInput.getText().toString());
        dm.setInvoice_number(binding.invoiceInput.getText().toString());
        dm.setPurchase_date(toComposite(binding.purchaseDateInput.getText().toString()));
        dm.setWarranty_term(toComposite(binding.warrantyTermInput.getText().toString()));
        dm.setPrice(binding.priceInput.getText().toString());
        dm.setBrand(binding.brandInput.getText().toString());
        dm.setModel(binding.modelInput.getText().toString());
        dm.setStore(binding.storeInput.getText().toString());
        dm.setStore_contact(binding.storeContactInput.getText().toString());
        dm.setNotes(binding.notesInput.getText().toString());
        srm.save(jsonFull.a(dm));
        Intent i = new Intent(getApplicationContext(), BarCodeScanner.class);
        // 38 matches the value used for the category query and for the delete notifier.
        i.putExtra("idfirm_sub_category", 38);
        startActivity(i);
    }

    /**
     * Opens a content picker limited to PDFs. The result comes back in onActivityResult under
     * request code 7.
     */
    private void pdfLauncher() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(intent, 7);
    }

    /**
     * For each slot whose server file name is longer than 3 characters, it loads that file from
     * AppConfig.imageUrl with photoOption and hides the slot's add button. A slot without such a
     * name is hidden entirely.
     */
    private void loadImages() {
        if (warrantyModel.getImage_one() != null && warrantyModel.getImage_one().length() > 3) {
            c_2.a(WarrantyUpdate.this)
                    .a(AppConfig.imageUrl + warrantyModel.getImage_one())
                    .a(photoOption)
                    .a(binding.imageOne);
            binding.addImageOne.setVisibility(View.GONE);
        } else {
            binding.imageOneLayout.setVisibility(View.GONE);
        }

        if (warrantyModel.getImage_two() != null && warrantyModel.getImage_two().length() > 3) {
            c_2.a(WarrantyUpdate.this)
                    .a(AppConfig.imageUrl + warrantyModel.getImage_two())
                    .a(photoOption)
                    .a(binding.imageTwo);
            binding.addImageTwo.setVisibility(View.GONE);
        } else {
            binding.imageTwoLayout.setVisibility(View.GONE);
        }

        if (warrantyModel.getImage_three() != null && warrantyModel.getImage_three().length() > 3) {
            c_2.a(WarrantyUpdate.this)
                    .a(AppConfig.imageUrl + warrantyModel.getImage_three())
                    .a(photoOption)
                    .a(binding.imageThree);
            binding.addImageThree.setVisibility(View.GONE);
        } else {
            binding.imageThreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the card to warranty/addwarrantydetails through MultipartRequest. The same endpoint
     * is used in add and edit mode, and idwarranty is sent each time. The progress dialog is shown
     * first and hidden in both callbacks.
     */
    private void sendRequest() {
        showProgressDialog();
        String url = String.format("%s%s", AppConfig.apiUrl, "warranty/addwarrantydetails");
        MultipartRequest multipartRequest = new MultipartRequest(1, url, response -> {
            String resultResponse = new String(response.b);
            try {
                JSONObject result = new JSONObject(resultResponse);
                // The success field is turned into text and compared with "1". On a match, the
                // model returned by the server is stored through WarrantyManager and the screen
                // closes. Any other value, or a body that is not valid JSON, is only logged.
                String status = result.getInt("success") + "";
                String message = result.getString("message");
                if (status.equals("1")) {
                    Log.i("Message",message);
                    WarrantyDetailsModel mainCategoryModel = new c.d.e.e_2().a(result.getJSONObject("model").toString(), WarrantyDetailsModel.class);
                    ArrayList<WarrantyDetailsModel> mainCategoryModels = new ArrayList<>();
                    mainCategoryModels.add(mainCategoryModel);
                    wm.addWarranties(mainCategoryModels);
                    onBackPressed();
                } else {
                    Log.i("Unexpected",message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hideProgress();
        }, error -> {
            // The message starts as generic text and is then narrowed. When b is null, the error's
            // exact class chooses it. Otherwise b's body is parsed as JSON, and b.a picks a hint
            // to add to the server message. The result is only logged, never shown to the user.
            String message = "Unknown error";
            if (error.b == null) {
                if (error.getClass().equals(r.class)) {
                    message = "Request timeout";
                } else if (error.getClass().equals(c.a.a.j_2.class)) {
                    message = "Failed to connect server";
                }
            } else {
                String result = new String(error.b.b);
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    String msg = response.getString("message");

                    Log.e("Error Status", status);
                    Log.e("Error Message", msg);

                    // Codes other than 400, 401, 404 and 500 keep the generic text and drop the
                    // server's message. 404 replaces the server's message entirely.
                    switch (error.b.a) {
                        case 400:
                            message = msg + " Check your inputs";
                            break;
                        case 401:
                            message = msg + " Please login again";
                            break;
                        case 404:
                            message = "Resource not found";
                            break;
                        case 500:
                            message = msg + " Something is getting wrong";
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            Log.i("Error", message);
            error.printStackTrace();
            hideProgress();
        }) {

            @Override
            protected Map<String, FilePart> getFileParams() {
                Map<String, FilePart> params = new HashMap<>();
                if (image_one != null) {
                    params.put("image_one", new FilePart("image_one", FileUtils.toBytes(WarrantyUpdate.this, image_one), "image/jpeg"));
                }
                if (image_two != null) {
                    params.put("image_two", new FilePart("image_two", FileUtils.toBytes(WarrantyUpdate.this, image_two), "image/jpeg"));
                }
                if (image_three != null) {
                    params.put("image_three", new FilePart("image_three", FileUtils.toBytes(WarrantyUpdate.this, image_three), "image/jpeg"));
                }
                if (pdfUri != null) {
                    byte[] pdfBytes = FileUtils.toBytes(getApplicationContext(), pdfUri);
                    params.put("pdf_file", new FilePart("pdf_file", pdfBytes, "application/pdf"));
                }
                return params;
            }

            //pass the strings
            @Override
            protected Map<String, String> r() {
                Map<String, String> params = new HashMap<>();
                params.put("idwarranty", warrantyModel.getIdwarranty() + "");
                params.put("idcategory", idmainCategory + "");
                // Adding empty text turns a null name into the text "null". The remaining fields
                // are put in as they are.
                params.put("name", warrantyModel.getName() + "");
                params.put("idlogin", AppState.loginId);
                params.put("invoice_number", warrantyModel.getInvoice_number());
                params.put("purchase_date", warrantyModel.getPurchase_date());
                params.put("warranty_term", warrantyModel.getWarranty_term());
                params.put("price", warrantyModel.getPrice());
                params.put("brand", warrantyModel.getBrand());
                params.put("model", warrantyModel.getModel());
                params.put("store", warrantyModel.getStore());
                params.put("store_contact", warrantyModel.getStore_contact());
                params.put("notes", warrantyModel.getNotes());
                params.put("random_number", RandomUtil.generate(4) + "");
                RequestHeaders.addHeaders(params, getApplicationContext());
                return params;
            }
        };
        // Queues the request on the shared RequestQueueManager; its outcome arrives through the
        // two lambdas above.
        RequestQueueManager.getInstance(WarrantyUpdate.this.getBaseContext()).add(multipartRequest);
    }

    /**
     * Fills every input from warrantyModel and titles the screen with the card's name. The two
     * dates go through setDateText for display.
     */
    private void setInitialData() {
        setTitle(warrantyModel.getName());
        binding.nameInput.setText(warrantyModel.getName());
        binding.invoiceInput.setText(warrantyModel.getInvoice_number());
        setDateText(warrantyModel.getPurchase_date(), binding.purchaseDateInput);
        setDateText(warrantyModel.getWarranty_term(), binding.warrantyTermInput);
        binding.priceInput.setText(warrantyModel.getPrice());
        binding.brandInput.setText(warrantyModel.getBrand());
        binding.modelInput.setText(warrantyModel.getModel());
        binding.storeInput.setText(warrantyModel.getStore());
        binding.storeContactInput.setText(warrantyModel.getStore_contact());
        binding.notesInput.setText(warrantyModel.getNotes());

        // Handle warranty images
        if (!srm.isActive()) loadImages();
    }

    /**
     * Builds the dialog on first use, unless the activity is finishing, and shows it whenever it
     * exists.
     */
    private void showProgressDialog() {
        if (!isFinishing() && progressDialog == null) {
            isShowing = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.R_updating_data));
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Opens the crop screen with a null source Uri and the options set below. onActivityResult
     * handles the crop result under request code 203. Setting pickRequest to 1 means a later
     * camera permission grant does not start the scanner.
     */
    private void pickImage() {
        pickRequest = 1;
        CropImage.b_2 cropImage = CropImage.a((Uri) null);
        cropImage.a(CropImageView.d_2.ON);
        cropImage.a(true);
        cropImage.a();
        cropImage.a(this);
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it cancels a visible dialog and
     * clears isShowing so another upload can start.
     */
    private void hideProgress() {
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            isShowing = false;
            progressDialog.cancel();
        }
    }

    /**
     * Shows the given categories in a list; tapping a row applies it through setCategory. The
     * dialog is shown only when the activity is not finishing.
     */
    public void showCategories(final ArrayList<ProductMainCategoryModel> mainCategoryModels) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_available_country_lay);
        dialog.setCancelable(true);

        final TextView countryListTitle = dialog.findViewById(R.id.Id_view_layout_title);
        final ListView countryList = dialog.findViewById(R.id.Id_view_layout_listview);
        countryListTitle.setText(getString(R.string.R_select_category));
        CategoryAdapter categoryAdapter = new CategoryAdapter(mainCategoryModels, getApplicationContext());
        countryList.setAdapter(categoryAdapter);

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                ProductMainCategoryModel model = mainCategoryModels.get(position);
                setCategory(model);
                dialog.dismiss();
            }
        });
        if (!isFinishing()) dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            // Code 1 sets the slot's Uri and preview but, unlike 203, leaves its add button
            // visible.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        switch (selectedImages) {
                            case 1:
                                image_one = imageUri;
                                binding.imageOne.setImageURI(image_one);
                                break;
                            case 2:
                                image_two = imageUri;
                                binding.imageTwo.setImageURI(image_two);
                                break;
                            case 3:
                                image_three = imageUri;
                                binding.imageThree.setImageURI(image_three);
                                break;
                        }
                    }
                }
            } else if (requestCode == 203) {
                // The crop result is read before resultCode is checked, so both the success branch
                // and the error branch can use it.
                CropImageView.b_2 resultCrop = CropImage.a(data);
                if (resultCode == RESULT_OK) {
                    if (resultCrop.g() != null) {
                        switch (selectedImages) {
                            case 1:
                                image_one = resultCrop.g();
                                binding.imageOne.setImageURI(resultCrop.g());
                                binding.addImageOne.setVisibility(View.GONE);
                                break;
                            case 2:
                                image_two = resultCrop.g();
                                binding.imageTwo.setImageURI(resultCrop.g());
                                binding.addImageTwo.setVisibility(View.GONE);
                                break;
                            case 3:
                                image_three = resultCrop.g();
                                binding.imageThree.setImageURI(resultCrop.g());
                                binding.addImageThree.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else if (resultCode == 204) {
                    Exception error = resultCrop.c();
                    Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    // After a PDF is picked, the view button opens the picker again instead of the
                    // stored document.
                    pdfClick = true;
                    pdfUri = data.getData();
                    binding.pdfSelectedIcon.setVisibility(View.VISIBLE);
                } else {
                    pdfClick = false;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        srm.setActive(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_warranty_update);
        wm = WarrantyManager.getInstance(getApplicationContext());
        ProductCategoryManager pcm = ProductCategoryManager.getInstance(getApplicationContext());
        srm = new SubCategoryScanStore(getApplicationContext());
        setTitle(R.string.R_warranty_card);
        jsonFull = new c.d.e.e_2();
        // The intent's default id is 0. A null result from getWarranty selects add mode further
        // down.
        int idwarranty = getIntent().getIntExtra("idwarranty", 0);
        warrantyModel = wm.getWarranty(idwarranty, 1);
        // Loaded once and reused by the category button and by the add-mode default category.
        mainCategories = pcm.getCategories(38,0,1);

        // Initialize Warranty Period Picker Dialog
        final String[] options = getResources().getStringArray(R.array.warranty_period);
        periodListAdapter = new WarrantyPeriodAdapter(options, getApplicationContext());
        // Shared load options for the slot thumbnails in loadImages.
        photoOption = new f_2()
                .a(DecodeFormat.PREFER_ARGB_8888)
                .a(com.bumptech.glide.load.o.j_2.b)
                .a(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.app_white)));

        // Tapping a slot opens its preview when it has a local pick or a server file name longer
        // than 3 characters. An empty slot goes straight to picking.
        binding.imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 1;
                if (image_one == null) {
                    if (warrantyModel.getImage_one() == null || warrantyModel.getImage_one().length() <= 3) {
                        pickImage();
                    } else {
                        showPhoto(warrantyModel.getImage_one(), image_one);
                    }
                } else {
                    showPhoto(warrantyModel.getImage_one(), image_one);
                }

            }
        });
        binding.imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 2;
                if (image_two == null) {
                    if (warrantyModel.getImage_two() == null || warrantyModel.getImage_two().length() <= 3) {
                        pickImage();
                    } else {
                        showPhoto(warrantyModel.getImage_two(), image_two);
                    }
                } else {
                    showPhoto(warrantyModel.getImage_two(), image_two);
                }
            }
        });
        binding.imageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 3;
                if (image_three == null) {
                    if (warrantyModel.getImage_three() == null || warrantyModel.getImage_three().length() <= 3) {
                        pickImage();
                    } else {
                        showPhoto(warrantyModel.getImage_three(), image_three);
                    }
                } else {
                    showPhoto(warrantyModel.getImage_three(), image_three);
                }
            }
        });
        // The add buttons always start a pick, even when the slot already has a photo.
        binding.addImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 1;
                pickImage();
            }
        });
        binding.addImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 2;
                pickImage();
            }
        });

        binding.addImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedImages = 3;
                pickImage();
            }
        });

        binding.pdfPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pdfLauncher();
            }
        });
        binding.pdfPickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pdfLauncher();
            }
        });

        binding.categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategories(mainCategories);
            }
        });

        // While no PDF has been picked here, a stored document name longer than 5 characters opens
        // WarrantyPdf with that name and the card name. A shorter name, or any local pick, opens
        // the PDF picker.
        binding.viewPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pdfClick) {
                    if (warrantyModel == null) return;
                    if (warrantyModel.getDocument().length() > 5) {
                        Intent ii = new Intent(getApplicationContext(), WarrantyPdf.class);
                        ii.putExtra("pdf_location", warrantyModel.getDocument());
                        ii.putExtra("content", warrantyModel.getName());
                        startActivity(ii);
                    } else {
                        pdfLauncher();
                    }
                } else {
                    pdfLauncher();
                }
            }
        });


        // In add mode the first listed category becomes the default, submit is labelled add, and
        // the form is unlocked. In edit mode the stored card is shown locked, with its category
        // found by id; an id of 0 or less means no category.
        if (this.warrantyModel == null) {
            addActionListener = true;
            if (mainCategories.size() > 0) {
                setCategory(mainCategories.get(0));
            }
            this.binding.submitButton.setText(getString(R.string.R_add));
            this.warrantyModel = new WarrantyDetailsModel();
            showEditPage(true);
        } else {
            addActionListener = false;
            setCategory(warrantyModel.getIdcategory() > 0 ? pcm.getCategory(warrantyModel.getIdcategory()) : null);
            setInitialData();
            showEditPage(false);
            this.binding.submitButton.setText(getString(R.string.R_update));
        }

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitDataCheck();
            }

        });


        // One Calendar is shared by both date buttons and periodDialog, so each picker opens at
        // the last chosen or shifted date rather than at today.
        final Calendar c = Calendar.getInstance();
        dateField = binding.purchaseDateInput;
        // Writes the chosen day into whichever input dateField names, then always opens the period
        // picker.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                dateField.setText(showingDateFormat.format(c.getTime()));
                periodDialog(c);

            }

        };

        binding.purchaseDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateField must be set before the picker opens, because the shared listener reads
                // it only when a date is chosen.
                dateField = binding.purchaseDateInput;
                new DatePickerDialog(WarrantyUpdate.this, date, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        binding.warrantyTermButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateField = binding.warrantyTermInput;
                new DatePickerDialog(WarrantyUpdate.this, date, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        binding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Records the scan request so that a camera permission grant resumes it.
                pickRequest = 2;
                braCode();

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.warranty_add, menu);
        addMenu = menu.findItem(R.id.action_add_warranty_card);
        final MenuItem editDetails = menu.findItem(R.id.action_warranty_edit);
        final MenuItem deleteDetails = menu.findItem(R.id.action_warranty_delete);

        editDetails.setVisible(!addActionListener);
        if (addActionListener) {
            addMenu.setVisible(true);
            addMenu.setTitle(R.string.R_add);
            deleteDetails.setVisible(false);
        } else {
            addMenu.setVisible(false);
            deleteDetails.setVisible(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels a visible progress dialog before the activity is torn down, unless it is already
        // finishing.
        hideProgress();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_warranty_card:
                submitDataCheck();
                break;
            case R.id.action_warranty_edit:
                preEdit = true;
                showEditPage(true);
                addMenu.setVisible(true);
                addMenu.setTitle(R.string.R_update);
                break;
            case R.id.action_warranty_delete:
                dialogDelete(warrantyModel.getIdwarranty());
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Only home returns early. The other items still fall through to the superclass and return
        // its result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (pickRequest) {
                    case 2:
                        startScanner();
                        break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.R_please_grant_permission), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (srm.isActive()) {
            String warranty = srm.getSavedData();
            SimpleBarcodeModel bm = srm.getBarcodeModel();
            warrantyModel = jsonFull.a(warranty, WarrantyDetailsModel.class);
            warrantyModel.setInvoice_number(bm.getBarcode());
            setInitialData();
        }
    }

}
