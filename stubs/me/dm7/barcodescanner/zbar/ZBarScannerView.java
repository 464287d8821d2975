// Stand-in for the ZBar camera scanner view (me.dm7.barcodescanner:zbar), whose native decoder cannot
// load on the JVM: the camera is a device. While the camera is on, each preview frame handed to
// onPreviewFrame (its luminance plane) is decoded with ZXing, and a code found goes to the result handler.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraOn;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public void onPreviewFrame(byte[] luminance, int width, int height) {
        if (!cameraOn || resultHandler == null) return;
        try {
            com.google.zxing.Result found = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
            resultHandler.handleResult(new Result(found.getText(), BarcodeFormat.of(found.getBarcodeFormat())));
        } catch (NotFoundException e) {
            // No code in this frame: the camera goes on to the next one.
        }
    }
}
