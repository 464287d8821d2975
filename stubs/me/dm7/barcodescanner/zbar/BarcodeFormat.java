// Stand-in for the ZBar scanner's barcode format (see ZBarScannerView): ZBar names a format without
// underscores (QRCODE, EAN13, CODE128).
package me.dm7.barcodescanner.zbar;

public class BarcodeFormat {
    private final String name;

    private BarcodeFormat(String name) {
        this.name = name;
    }

    static BarcodeFormat of(com.google.zxing.BarcodeFormat format) {
        return new BarcodeFormat(format.name().replace("_", ""));
    }

    public String getName() {
        return name;
    }
}
