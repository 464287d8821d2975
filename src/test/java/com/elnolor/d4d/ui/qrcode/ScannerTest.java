/*
 * Robolectric tests of the code screens: scanning a QR code and then copying or opening its text,
 * scanning a loyalty card barcode that is saved for the card form, and drawing a card's barcode
 * full screen. showToCamera uses ZXing to render text as a code and hands it to the scanner view
 * as one preview frame, so each screen's decode path runs without a camera. The tests share no
 * fields. The loyalty test reads its result back through LoyaltyPreferences.
 */
package com.elnolor.d4d.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;
import com.elnolor.d4d.activity.BarCodeScanner;
import com.elnolor.d4d.activity.ViewBarcode;
import com.elnolor.d4d.preferences.LoyaltyPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

@RunWith(AppTestRunner.class)
public class ScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Shows the code to the camera: the luminance plane of a frame holding it. */
    private static void showToCamera(ZBarScannerView camera, String text, BarcodeFormat format) throws Exception {
        // 240 by 240 is the size asked of the writer. The loops below use the matrix's own width
        // and height, so a matrix of another size still fills the frame.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 240, 240);
        // One byte per pixel in row-major order: the pixel at (x, y) is at index y * width + x,
        // the layout of a camera's luminance plane.
        byte[] frame = new byte[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            // Set modules become black (0) and unset ones white (255). The cast stores 255 as the
            // byte -1, which has the same bits.
            for (int x = 0; x < code.getWidth(); x++) frame[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Passes the frame with its width and height to the scanner view as a single preview.
        camera.onPreviewFrame(frame, code.getWidth(), code.getHeight());
    }

    @Test
    public void aScannedCodesTextIsShownCopiedAndOpened() throws Exception {
        // The drawer's QR scanner entry starts it with a plain intent.
        SampleBarCodeScanner screen = Robolectric.buildActivity(SampleBarCodeScanner.class,
                new Intent(app, SampleBarCodeScanner.class)).setup().get();
        FrameLayout frame = screen.findViewById(R.id.scanner_frame);
        // The scanner view is the frame layout's first child, so that child is cast and given a QR
        // code holding a URL.
        showToCamera((ZBarScannerView) frame.getChildAt(0), "https://d4d.test/offer/7", BarcodeFormat.QR_CODE);

        assertEquals("Contents = https://d4d.test/offer/7", ((TextView) screen.findViewById(R.id.content_text)).getText().toString());
        // Both labels carry fixed prefixes. The format is printed without an underscore, like the
        // EAN13 stored in the loyalty test.
        assertEquals("Format = QRCODE", ((TextView) screen.findViewById(R.id.format_text)).getText().toString());
        View copy = screen.findViewById(R.id.copy_button);
        // The copy button must be visible once a code has been decoded.
        assertEquals(View.VISIBLE, copy.getVisibility());

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The decoded text must be the first item of the primary clip.
        assertEquals("https://d4d.test/offer/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.open_button).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Open must start ACTION_VIEW with the decoded text as its data.
        assertEquals("https://d4d.test/offer/7", open.getDataString());
    }

    @Test
    public void aLoyaltyCardScanIsKeptForTheCardForm() throws Exception {
        // The loyalty card form starts the scanner for firm sub-category 24.
        Intent intent = new Intent(app, BarCodeScanner.class).putExtra("idfirm_sub_category", 24);
        BarCodeScanner screen = Robolectric.buildActivity(BarCodeScanner.class, intent).setup().get();
        FrameLayout frame = screen.findViewById(R.id.content_frame);
        showToCamera((ZBarScannerView) frame.getChildAt(0), "6291041500213", BarcodeFormat.EAN_13);
        // Advances the main looper by 500 ms, so tasks posted with a delay after the scan run
        // before the checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // After the scan the screen must finish on its own.
        assertTrue(screen.isFinishing());
        LoyaltyPreferences scans = new LoyaltyPreferences(app);
        assertEquals("6291041500213", scans.getScanResult().getBarcode());
        // The type is stored as EAN13, the same format string the next test passes to ViewBarcode.
        assertEquals("EAN13", scans.getScanResult().getType());
    }

    @Test
    public void aCardsBarcodeIsDrawnFullScreen() {
        // Loyalty card details start it with the card's number and barcode format.
        Intent intent = new Intent(app, ViewBarcode.class).putExtra("barcode", "6291041500213").putExtra("format", "EAN13");
        ViewBarcode screen = Robolectric.buildActivity(ViewBarcode.class, intent).setup().get();
        // Runs any work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("6291041500213", ((TextView) screen.findViewById(R.id.barcode_text)).getText().toString());
        // The cast fails the test if the image holds something other than a bitmap.
        BitmapDrawable drawn = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.barcode_image)).getDrawable();
        assertNotNull(drawn);
        // The drawn barcode bitmap must be 600 pixels wide.
        assertEquals(600, drawn.getBitmap().getWidth());
    }
}
