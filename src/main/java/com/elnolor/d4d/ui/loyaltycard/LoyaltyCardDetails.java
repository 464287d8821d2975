/*
 * Shows one stored loyalty card: its fields through data binding, a barcode drawn locally with
 * ZXing, and template artwork or a color background. onCreate looks the card up by the loyaltyId
 * extra and keeps it in loyaltyCard, which every click handler and menu action reads afterwards.
 * The image buttons open a dialog that loads the front or back photo, and barcode clicks open the
 * full barcode screen. The menu can edit the card, or delete it locally and through a network
 * request after a confirmation dialog. Back navigation always opens LoyaltyCardHome and finishes
 * this screen.
 */
package com.elnolor.d4d.ui.loyaltycard;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.elnolor.d4d.R;
import com.elnolor.d4d.model.LoyaltyCardModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.activity.ViewBarcode;
import com.elnolor.d4d.util.ApiConfig;
import com.elnolor.d4d.util.AppConstants;
import com.elnolor.d4d.util.BarcodeFormatMapper;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.ImageLoader;
import com.elnolor.d4d.util.RegularTextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.bumptech.glide.request.target.Target;

import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.common.BitMatrix;

import com.elnolor.d4d.databinding.ViewLoayaltyCardNewBinding;

import com.bumptech.glide.load.engine.GlideException;

import com.elnolor.d4d.network.DeleteLoyaltyCardRequest;
import com.elnolor.d4d.database.LoyaltyDatabase;

import com.elnolor.d4d.preferences.LoyaltyPreferences;

public class LoyaltyCardDetails extends AppCompatActivity {

    /**
     * Set once in onCreate, which finishes early when no card is found, so the listeners are only
     * attached when it is non-null.
     */
    private LoyaltyCardModel loyaltyCard;
    private LoyaltyDatabase loyaltyRepository;
    /**
     * Returns null for null contents or for a format the writer rejects; otherwise each module of
     * the encoded matrix becomes an opaque black pixel and each gap an opaque white one.
     */
    private Bitmap createBarcodeBitmap(String contents, BarcodeFormat format) throws WriterException {
        if (contents == null) {
            return null;
        }

        Map<EncodeHintType, Object> hints = null;
        String encoding = getTextCharset(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // 600x300 is only the requested size; the loops below use the matrix's own width and
            // height.
            result = writer.encode(contents, format, 600, 300, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so (x, y) lands at y*width + x; for example, with
            // width 600, point (5, 2) is index 1205.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // UTF-8 is only needed when the text has characters beyond Latin-1
    private static String getTextCharset(CharSequence data) {
        // Returns at the first character above 0xFF; null means no character-set hint is passed
        // and the writer keeps its default encoding.
        for (int a = 0; a < data.length(); a++) {
            char c = data.charAt(a);
            if (c > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewLoayaltyCardNewBinding binding = DataBindingUtil.setContentView(this, R.layout.view_loayalty_card_new);

        loyaltyRepository =  LoyaltyDatabase.getInstance(getApplicationContext());
        setTitle(R.string.title_activity_loyalty_card);
        Intent i = getIntent();
        // A missing extra gives id 0, which goes through the normal lookup.
        final int loyaltyId = i.getIntExtra("loyaltyId", 0);

        // Cleared on every open; the edit menu action sets it to true just before starting
        // AddLoyaltyCard.
        AppConstants.editingLoyaltyCard =false;
        loyaltyCard = loyaltyRepository.findCard(loyaltyId,"",1);
        // With no card for this id, the screen closes before any view is bound or listener
        // attached.
        if(loyaltyCard ==null){
            finish();
            return;
        }
        LoyaltyTemplateModel templateModel = loyaltyRepository.getTemplate(loyaltyCard.getIdloyalty_template());

        ImageLoader imageLoader = new ImageLoader(2);

        if(loyaltyCard !=null){
            binding.setLoyaltyCard(loyaltyCard);
            if(templateModel!=null){
                // Template type 2 shows the type view and hides the icon, and any other type does
                // the opposite; without a template both keep their layout visibility.
                binding.templateTypeView.setVisibility((templateModel.getType()==2)?View.VISIBLE:View.GONE);
                binding.templateIcon.setVisibility((templateModel.getType()!=2)?View.VISIBLE:View.GONE);
            }
        }
        try {
            // The stored barcode type string is mapped to a ZXing format; a null bitmap from an
            // unsupported format leaves the image view empty.
            Bitmap bitmap = createBarcodeBitmap(loyaltyCard.getCard_number(), BarcodeFormatMapper.toBarcodeFormat(loyaltyCard.getBarcode_type()));
            if(loyaltyCard.getBarcode_type().equals("QRCODE")){
                // Layout params are in pixels, so a QR code gets a square 130 by 130 view.
                binding.barcodeImage.getLayoutParams().height =130 ; //Height of the view as per our needs
                binding.barcodeImage.getLayoutParams().width = 130;  //Width of the view as per our need

            }
            binding.barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        LoyaltyTemplateModel loyalty_template = loyaltyRepository.getTemplate(loyaltyCard.getIdloyalty_template());
        if(loyalty_template!=null){
            imageLoader.load(binding.templateIcon,ApiConfig.imageBaseUrl+loyalty_template.getIcon());
            String porImage = loyalty_template.getPortrait_image();
            // A portrait value containing # is read as a color list, and only the part before the
            // first comma is parsed; for example, "#FF0000,#00FF00" gives #FF0000. Such a value
            // must contain a comma and a valid color. Any other value is treated as an image path
            // under the image base URL.
            if(porImage.contains("#")){
                binding.cardBackground.setBackgroundColor(Color.parseColor(porImage.substring(0,porImage.indexOf(","))));
            }
            else{
                imageLoader.load(binding.cardBackground,ApiConfig.imageBaseUrl+loyalty_template.getPortrait_image());
            }
        }

        binding.frontImageButton.setOnClickListener(this::onFrontImageClicked);
        binding.backImageButton.setOnClickListener(this::onBackImageClicked);
        binding.viewBarcodeButton.setOnClickListener(this::onBarcodeButtonClicked);
        binding.barcodeImage.setOnClickListener(this::onCardBarcodeClicked);
    }

    private void onFrontImageClicked(View view){
        showCardImage(loyaltyCard.getFront_image());
    }

    private void onBackImageClicked(View view){
        showCardImage(loyaltyCard.getBack_image());
    }

    private void onBarcodeButtonClicked(View view){
        openBarcodeScreen();
    }

    private void onCardBarcodeClicked(View view){
        openBarcodeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_loyalty_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home goes through onBackPressed, so it also opens LoyaltyCardHome.
                onBackPressed();
                return true;
            case R.id.action_delete_loyalty_card:
                // This only opens the dialog; the deletion happens on its confirm button.
                showDeleteConfirmation(loyaltyCard.getIdloyalty_card());
                break;
            case R.id.action_edit_loyalty_card:
                LoyaltyPreferences lPref = new LoyaltyPreferences(getApplicationContext());
                lPref.setLoyaltyChanged(false);
                Intent editLoyalty = new Intent(getApplicationContext(), AddLoyaltyCard.class);
                AppConstants.editingLoyaltyCard =true;
                editLoyalty.putExtra("idloyalty_card", loyaltyCard.getIdloyalty_card());
                startActivity(editLoyalty);
                // This screen closes so it is not left behind the edit screen; after the break,
                // the item still goes to the superclass handler.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteCard(Dialog dialog, int cardId, View view){
        // The order is: dismiss the dialog, delete the local row, start the server delete, then
        // leave to LoyaltyCardHome through onBackPressed.
        dialog.dismiss();
        loyaltyRepository.deleteCard(loyaltyCard.getIdloyalty_card());
        // cardId comes from showDeleteConfirmation and is the same card id removed locally above.
        DeleteLoyaltyCardRequest dthread = new DeleteLoyaltyCardRequest(this, cardId, 24);
        dthread.execute();

        onBackPressed();
    }

    private static void dismissDialog(Dialog dialog, View view){
        dialog.dismiss();
    }

    private void showCardImage(String imageName){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.card_image);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);

        ImageView cardImage = (ImageView) dialog.findViewById(R.id.Id_ci_image);
        ProgressBar cardProgress = (ProgressBar) dialog.findViewById(R.id.Id_ci_no_progress);
        TextView noImageText = (RegularTextView) dialog.findViewById(R.id.Id_ci_no_image);
        // Names of five characters or fewer count as no image and show the placeholder text
        // instead.
        if(imageName.length()>5){
            cardImage.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            cardProgress.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) shows a tenth-size preview while the full image loads; both listener
            // callbacks hide the spinner and return false, so Glide still handles the result as
            // usual.
            Glide.with(this).load(ApiConfig.imageBaseUrl + imageName).thumbnail(0.1f).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            cardProgress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            cardProgress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(cardImage);
        }
        else{
            cardImage.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }

        dialog.show();

    }

    private void showDeleteConfirmation(final int cardId){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        // Not cancelable, so the dialog closes only through the delete or cancel text.
        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);
        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);
        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);
        TextView laterTextButton = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);
        TextView yesTextButton = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);
        ImageView dialogImage = (ImageView) dialog.findViewById(R.id.Id_cd_image);

        dialogImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.m_loyalty));
        headingText.setText(R.string.R_delete);
        contentText.setText(R.string.R_sure_to_want_delete);
        // The shared dialog layout's middle button is not used here.
        laterTextButton.setVisibility(View.GONE);
        yesTextButton.setText(getString(R.string.R_delete));
        yesTextButton.setOnClickListener(view -> deleteCard(dialog, cardId, view));
        cancelText.setOnClickListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    private void openBarcodeScreen(){
        Intent barcodeIntent = new Intent(getApplicationContext(), ViewBarcode.class);
        // The raw barcode type string is passed, not the mapped ZXing format.
        barcodeIntent.putExtra("barcode", loyaltyCard.getCard_number());
        barcodeIntent.putExtra("format", loyaltyCard.getBarcode_type());
        startActivity(barcodeIntent);
    }

    @Override
    public void onBackPressed() {
        // Opens LoyaltyCardHome explicitly instead of returning to whatever screen launched this
        // one.
        startActivity(new Intent(getApplicationContext(), LoyaltyCardHome.class));
        finish();
    }
}
