/*
 * Shows a live camera barcode scanner and lets the user act on the most recent decoded code. The
 * camera runs only between onResume and onPause. Each result from the scanner view fills the
 * contents and format labels, stores the text in barcodeText and shows the open and copy buttons.
 * Open loads the text as a link or sends it as a web search, and copy puts it on the clipboard;
 * both read barcodeText with !!, so they rely on a scan having been stored first.
 */
package com.elnolor.d4d.ui.qrcode

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnolor.d4d.databinding.ActivitySampleBarCodeScannerBinding
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

/**
 * Registered as the scanner view's result handler, so handleResult() below receives each scan result.
 */
class SampleBarCodeScanner : AppCompatActivity(), ZBarScannerView.ResultHandler {
    private lateinit var binding: ActivitySampleBarCodeScannerBinding
    private lateinit var scannerView: ZBarScannerView
    /**
     * Null until handleResult stores a scan; each later scan overwrites it, so open and copy
     * always act on the latest code.
     */
    private var barcodeText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySampleBarCodeScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        scannerView = ZBarScannerView(this)
        binding.scannerFrame.addView(scannerView)

        binding.openButton.setOnClickListener { openBarcodeResult(it) }
        binding.copyButton.setOnClickListener { copyBarcodeText(it) }
    }

    public override fun onPause() {
        super.onPause()
        // Releases the camera while the activity is not in the foreground; onResume starts it
        // again.
        scannerView.stopCamera()
    }

    public override fun onResume() {
        super.onResume()
        // The handler is set again on every resume, before startCamera() runs.
        scannerView.setResultHandler(this)
        scannerView.startCamera()
    }

    /**
     * Called by the scanner view with each decoded code; the labels and stored text are replaced,
     * not appended.
     */
    override fun handleResult(rawResult: Result) {
        binding.openButton.visibility = View.VISIBLE
        binding.copyButton.visibility = View.VISIBLE
        binding.contentText.text = "Contents = ${rawResult.contents}"
        barcodeText = rawResult.contents
        binding.formatText.text = "Format = ${rawResult.barcodeFormat.name}"
    }

    private fun openBarcodeResult(view: View) {
        barcodeText!!.let {
            try {
                if (it.startsWith("http")) {
                    val uri = Uri.parse(it)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_WEB_SEARCH).apply {
                        putExtra(SearchManager.QUERY, barcodeText) // query contains search string
                    }
                    startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "Try again later", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun copyBarcodeText(view: View) {
        barcodeText!!.let {
            copyToClipboard("Barcode text", it)
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // "Barcode text" is only the clip's label; the clipboard holds the scanned text as plain
        // text.
        val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        manager.setPrimaryClip(clip)
    }
}
