/*
 * Shows one stored loyalty card. onCreate looks up the card by the "loyaltyId" extra, binds it to
 * the layout, styles it from its template and draws its number as a barcode bitmap. Buttons open
 * the front and back photos in a dialog, or pass the number and format to ViewBarcode. The menu
 * either sends the card to AddLoyaltyCard in edit mode or deletes it after confirmation. Every
 * exit goes through onBackPressed, which relaunches LoyaltyCardHome, because that screen finishes
 * itself when it opens this one.
 */
package com.elnolor.d4d.activity;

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
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.LoyaltyCardDetailsBinding;
import com.elnolor.d4d.data.LoyaltyNotifier;
import com.elnolor.d4d.data.LoyaltyCardStore;
import com.elnolor.d4d.preference.FirmScanStore;
import com.elnolor.d4d.model.LoyaltyCardModel;
import com.elnolor.d4d.model.LoyaltyTemplateModel;
import com.elnolor.d4d.util.BoldTextView;
import com.elnolor.d4d.util.RegularTextView;
import com.elnolor.d4d.util.AppState;
import com.elnolor.d4d.util.ImageLoader;
import com.elnolor.d4d.util.AppConfig;
import com.elnolor.d4d.util.BarcodeFormatMapper;

import java.util.EnumMap;
import java.util.Map;

public class LoyaltyCardDetails extends AppCompatActivity {
    /**
     * Shared store instance; read in onCreate and used again by the delete dialog.
     */
    private LoyaltyCardStore store;
    /**
     * The card on show. It is set once in onCreate and read later by the click handlers, the menu
     * and the delete dialog, which only run after onCreate has returned with a non-null card.
     */
    private LoyaltyCardModel card;

    /**
     * Renders barcodeValue into a black-and-white bitmap by asking ZXing for a 600 by 300
     * BitMatrix and copying it pixel by pixel. It returns null for a null value or for a rejected
     * format, and lets WriterException reach the caller.
     */
    private Bitmap createBarcodeBitmap(String barcodeValue, BarcodeFormat format) throws WriterException {
        if (barcodeValue == null) {
            return null;
        }
        // A charset hint is added only when needed; with a null hints map the writer uses its own
        // default encoding.
        String encoding = chooseCharset(barcodeValue);
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix result;
        try {
            // ZXing signals a format or content it cannot encode with IllegalArgumentException, so
            // that case yields null instead of crashing the screen.
            result = writer.encode(barcodeValue, format, 600, 300, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The size is read from the returned matrix rather than from the requested 600 by 300, so
        // the pixel array always matches what the writer produced.
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major buffer: pixel (x, y) sits at y * width + x. In a 600-wide matrix the point (5,
        // 2) lands at index 1205, and a 600 by 300 matrix needs 180000 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // UTF-8 when any character lies outside Latin-1, otherwise the writer's default
    private static String chooseCharset(CharSequence contents) {
        for (int i = 0, length = contents.length(); i < length; i++) {
            // For example "é" is 0xE9 and keeps the default, while "€" is 0x20AC and forces UTF-8.
            // The first such character decides, so the scan stops there.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Shows a cancelable dialog with the card photo loaded from AppConfig.IMAGE_URL plus the
     * stored path, or a no-image text when the path is too short.
     */
    private void showCardImage(String imgUrl) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.card_image);
        dialog.setTitle("D4D");
        dialog.setCancelable(true);
        final ImageView logoImage = (ImageView) dialog
                .findViewById(R.id.Id_ci_image);
        final TextView noImageText = (RegularTextView) dialog
                .findViewById(R.id.Id_ci_no_image);
        final ProgressBar progressBar = (ProgressBar) dialog
                .findViewById(R.id.Id_ci_no_progress);

        // Paths of five characters or fewer count as no image, so an empty string or a four-letter
        // value such as "null" falls to the else branch.
        if (imgUrl.length() > 5) {
            logoImage.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> myImg = Glide.with(this).load((AppConfig.IMAGE_URL + imgUrl));
            myImg.thumbnail(0.1f);
            // Both callbacks only hide the spinner and return false, so Glide still goes on to
            // update the ImageView itself.
            myImg.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                 Target<Drawable> target, DataSource dataSource,
                                 boolean off) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                 Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            myImg.into(logoImage);//your image loaded into your imageview
        } else {
            logoImage.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoyaltyCardDetailsBinding binding = DataBindingUtil.setContentView(this, R.layout.view_loayalty_card_new);
        store = LoyaltyCardStore.getInstance(getApplicationContext());

        setTitle(R.string.title_activity_loyalty_card);
        // Uses 0 when the extra is missing; the store lookup below then decides whether a card
        // with that id exists.
        int cardId = getIntent().getIntExtra("loyaltyId", 0);
        // Clears the shared edit flag that the edit menu action sets, so arriving here always
        // starts in view mode.
        AppState.loyaltyEditMode = false;
        card = store.getLoyaltyCard(cardId, "", 1);
        // A missing card leaves nothing to show, so the screen goes straight back to the card
        // list. The return keeps the rest of onCreate from dereferencing null.
        if (card == null) {
            onBackPressed();
            return;
        }
        LoyaltyTemplateModel templateModel = store.getTemplate(card.getIdloyalty_template());
        ImageLoader imageLoader = new ImageLoader(2);
        if (card != null) {
            binding.setCard(card);
            if (templateModel != null) {
                // Template type 2 shows the custom card layout and hides the template icon; every
                // other type does the opposite. With no template, both views keep their layout
                // defaults.
                binding.customCardLayout.setVisibility(templateModel.getType() == 2 ? View.VISIBLE : View.GONE);
                binding.templateIcon.setVisibility(templateModel.getType() != 2 ? View.VISIBLE : View.GONE);
            }
        }
        //barcode image
        Bitmap bitmap;
        try {
            // Maps the stored barcode type string to a ZXing format. A null bitmap from an
            // unsupported format just leaves the image view empty.
            bitmap = createBarcodeBitmap(card.getCard_number(), BarcodeFormatMapper.toBarcodeFormat(card.getBarcode_type()));
            if (card.getBarcode_type().equals("QRCODE")) {
                // QR codes get a fixed 130 by 130 box, measured in pixels because layout params
                // are in pixels, so the square code is shown in a square box.
                binding.barcodeImage.getLayoutParams().height = 130;
                binding.barcodeImage.getLayoutParams().width = 130;
            }
            binding.barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On a WriterException the image view keeps whatever it had, and the rest of the
            // screen still works.
            e.printStackTrace();
        }
        templateModel = store.getTemplate(card.getIdloyalty_template());
        if (templateModel != null) {
            //set icon here
            imageLoader.loadImage(binding.templateIcon, AppConfig.IMAGE_URL + templateModel.getIcon());
            //set bg here
            String portraitImg = templateModel.getPortrait_image();
            // A portrait value containing "#" is read as colors, and the text before the first
            // comma is parsed. For example "#1A2B3C,#FFFFFF" paints the background #1A2B3C. Any
            // other value is treated as an image path under AppConfig.IMAGE_URL.
            if (portraitImg.contains("#")) {
                binding.cardBackground.setBackgroundColor(Color.parseColor(portraitImg.substring(0, portraitImg.indexOf(","))));
            } else {
                imageLoader.loadImage(binding.cardBackground, AppConfig.IMAGE_URL + templateModel.getPortrait_image());
            }
        }
        //click
        binding.frontImageButton.setOnClickListener(view -> {
            //show Card Front Image
            showCardImage(card.getFront_image());
        });
        binding.backImageButton.setOnClickListener(view -> {
            //show Card Back Image
            showCardImage(card.getBack_image());
        });
        // The button and the barcode image itself both open ViewBarcode.
        binding.barcodeButton.setOnClickListener(view -> {
            openBarcodeView();
        });
        binding.barcodeImage.setOnClickListener(view -> {
            openBarcodeView();
        });
    }

    /**
     * Asks for confirmation before deleting. Tapping outside does not close the dialog; only its
     * two buttons do. The id parameter goes to the notifier, while the store deletion uses the
     * card field.
     */
    private void showDeleteDialog(int id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_dialog);
        dialog.setTitle("D4D");
        dialog.setCancelable(false);

        TextView headingText = (BoldTextView) dialog.findViewById(R.id.Id_sd_heading_text);
        TextView contentText = (RegularTextView) dialog.findViewById(R.id.Id_sd_content_text);
        TextView cancelText = (RegularTextView) dialog.findViewById(R.id.Id_sd_cancel_text);
        TextView laterText = (RegularTextView) dialog.findViewById(R.id.Id_sd_later_text);
        TextView yesText = (RegularTextView) dialog.findViewById(R.id.Id_sd_yes_text);
        ImageView imageView = dialog.findViewById(R.id.Id_cd_image);

        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.m_loyalty));

        headingText.setText(R.string.R_delete);
        contentText.setText(R.string.R_sure_to_want_delete);
        laterText.setVisibility(View.GONE);
        yesText.setText(getString(R.string.R_delete));
        yesText.setOnClickListener(v -> {
            // Dismissing before onBackPressed matters because onBackPressed finishes the activity,
            // and a dialog still showing on a finished activity leaks its window.
            dialog.dismiss();
            store.deleteLoyaltyCard(card.getIdloyalty_card());
            LoyaltyNotifier notifier = new LoyaltyNotifier(this, id, 24);
            notifier.send();
            onBackPressed();
        });
        cancelText.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_loyalty_details, menu);
        return true;
    }

    /**
     * Passes the raw card number and the stored barcode type string rather than the bitmap
     * rendered here.
     */
    private void openBarcodeView() {
        Intent barcode = new Intent(getApplicationContext(), ViewBarcode.class);
        barcode.putExtra("barcode", card.getCard_number());
        barcode.putExtra("format", card.getBarcode_type());
        startActivity(barcode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_edit_loyalty_card:
                // Turns the firm-scan preference off before editing and sets the edit flag, which
                // onCreate here and in LoyaltyCardHome reset to false.
                FirmScanStore firmScanStore = new FirmScanStore(getApplicationContext());
                firmScanStore.setFirmScanEnabled(false);
                Intent intent = new Intent(getApplicationContext(), AddLoyaltyCard.class);
                AppState.loyaltyEditMode = true;
                intent.putExtra("idloyalty_card", card.getIdloyalty_card());
                startActivity(intent);
                // Finishing removes this screen from the back stack, so possibly outdated details
                // are not shown again on return.
                finish();
                break;
            case R.id.action_delete_loyalty_card:
                showDeleteDialog(card.getIdloyalty_card());
                break;
        }
        // Edit and delete break out of the switch and still pass through the superclass call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), LoyaltyCardHome.class);
        startActivity(intent);
        finish();
    }

}
