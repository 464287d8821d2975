/*
 * Shows a barcode full screen. The "barcode" and "format" intent extras are drawn by ZXing into a
 * black-and-white bitmap, and the raw text is shown under it. The brightness found when the
 * activity is first created, or restored from saved state, is kept in originalBrightness. onCreate
 * and onResume push brightness to 255, and onPause and back press write the kept level back. On
 * Android M and later, writing brightness needs the system write-settings permission. Without it,
 * onCreate and back press open the system screen that grants it, while onResume and onPause skip
 * the write.
 */
package com.elnolor.d4d.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.ActivityViewBarcodeBinding;
import com.elnolor.d4d.util.BarcodeFormatMapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Full-screen barcode view. It raises screen brightness to 255 while shown and writes the saved
 * level back on back press and whenever the activity is paused.
 */
public class ViewBarcode extends Activity {

    /**
     * Holds the level from before this screen raised it. It is saved in onSaveInstanceState
     * because a recreated activity would otherwise read back the 255 this screen set.
     */
    private int originalBrightness;
    public static int writeSettingsRequestCode = 42;

    private int getScreenBrightness() {
        // Reads the current system brightness, or 0 if the setting cannot be found.
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    private Bitmap generateBarcodeBitmap(String contents1, BarcodeFormat format) throws WriterException {


        String contents = contents1;
        // A missing "barcode" extra gives a null bitmap, so onCreate sets no image but still sets
        // the text.
        if (contents == null) {
            return null;
        }

        // Find out if the string can be encoded in ISO-8859-1.
        // If the string can not be encoded then return UTF-8 to so it can be properly encoded
        String encoding = getEncodingHint(contents);


        // Hints stay null for text that fits ISO-8859-1, which leaves ZXing on its default
        // charset. CHARACTER_SET is only set when getEncodingHint asks for UTF-8.
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix result;
        try {
            // The pixel loop below uses the returned matrix's own width and height, not the
            // requested 600 by 300.
            result = writer.encode(contents, format, 600, 300, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so (x, y) lands at y * width + x; with width 600,
            // pixel (10, 2) goes to index 1210.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width matches the row-by-row layout of the pixels array.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String getEncodingHint(CharSequence contents) {
        // Any char above 0xFF cannot be written in ISO-8859-1. For example, "café" stays below it
        // and returns null, while "€" (0x20AC) returns "UTF-8".
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    private void applyScreenBrightness(int brightness) {
        Context context = getApplicationContext();

        // Without permission, nothing is written; the user is only sent to the settings screen.
        if (!canWriteSettings(context)) {
            requestWriteSettingsPermission(context);
        } else {
            writeScreenBrightness(context, brightness);
        }
    }

    // Opens the system screen where the user can allow this app to modify system settings.
    private void requestWriteSettingsPermission(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // NEW_TASK is needed because the caller passes the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void writeScreenBrightness(Context context, int brightness) {
        // The mode is switched to manual first so the fixed level written next is used instead of
        // automatic adjustment.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    private boolean canWriteSettings(Context context) {
        // Before M, WRITE_SETTINGS is granted at install time, so writing is treated as allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(context) : true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == writeSettingsRequestCode && Settings.System.canWrite(this)) {
                Log.d("TAG", "ImageSlideActivity.CODE_WRITE_SETTINGS_PERMISSION success");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The kept level is written back before the activity closes; if permission is missing, the
        // settings screen opens instead.
        applyScreenBrightness(originalBrightness);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canWriteSettings(this)) {
            // This guarded write never opens the permission screen. After the user grants
            // permission and returns, this resume is what applies 255.
            writeScreenBrightness(this, 255);
        }
    }

    @Override
    protected void onPause() {
        if (canWriteSettings(this)) {
            // Restores the kept level each time the screen leaves the foreground, before the
            // superclass pause.
            writeScreenBrightness(this, originalBrightness);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads when the activity is recreated.
        outState.putInt("originalBrightness", originalBrightness);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == writeSettingsRequestCode) {
            int temp = grantResults[0];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before the content view is set, which happens just
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActivityViewBarcodeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_barcode);

        String barcode = getIntent().getStringExtra("barcode");
        String format = getIntent().getStringExtra("format");

        try {
            // The format string is turned into a ZXing BarcodeFormat. A WriterException from
            // encoding leaves the image empty, but the text below is still set.
            Bitmap bitmap = generateBarcodeBitmap(barcode, BarcodeFormatMapper.toBarcodeFormat(format));
            binding.barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        binding.barcodeText.setText(barcode);

        // On recreation the saved value wins, and a fresh read is only the fallback. On first
        // creation it is read before the raise to 255 below, so it captures the user's level.
        originalBrightness = savedInstanceState != null
                ? savedInstanceState.getInt("originalBrightness", getScreenBrightness())
                : getScreenBrightness();
        applyScreenBrightness(255);
    }
}
