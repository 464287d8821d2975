/*
 * Reports the app's signing-certificate fingerprint to Dart over a method channel. Once the engine
 * is configured, a "getSha1Signature" call hashes the package's first signature with SHA-1 and
 * returns it as Base64 text, and any other method name is answered as not implemented.
 */
package com.elnolor.d4d

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.security.MessageDigest

class MainActivity : FlutterActivity() {
    /**
     * The Dart side must use this exact string, or its calls never reach the handler.
     */
    private val CHANNEL = "com.elnolor.d4d/channel" // Unique channel name

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Set up a MethodChannel to enable communication with Flutter
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            CHANNEL
        ).setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            // Handle the method call "getSha1Signature"
            if (call.method == "getSha1Signature") {
                try {
                    // Fetch signature using PackageManager
                    val packageInfo: PackageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    // Only the first signature is hashed; if the array is null, the !! throws, and
                    // the catch reports it as SHA1Error.
                    val signature: Signature = packageInfo.signatures!![0]
                    val md: MessageDigest = MessageDigest.getInstance("SHA1")
                    md.update(signature.toByteArray())
                    // The 20-byte digest becomes 28 Base64 characters, and DEFAULT adds a trailing
                    // newline that trim strips.
                    val encoded: String = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                    result.success(encoded.trim()) // Return the encoded SHA1 signature
                } catch (e: Exception) {
                    Log.e("SHA1Error", "Error obtaining SHA1 signature", e)
                    // The exception goes only to the log; Dart receives a fixed code and message
                    // with no details.
                    result.error("SHA1Error", "Error obtaining SHA1 signature", null) // Handle errors
                }
            } else {
                result.notImplemented() // Method not implemented
            }
        }
    }
}
