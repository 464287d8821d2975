/*
 * Calls MainActivity's method channel the way Dart code would, through the Flutter engine the
 * activity hosts, and checks the replies. getSha1Signature answers with the Base64 of the SHA-1 of
 * the package's signature. A package without signatures answers it with an error, and an unknown
 * method is not implemented. Each reply is appended to answers as it comes, so a test reads them
 * by index in call order.
 */
package com.elnolor.d4d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the result handler with "success:" and the result, "error:" and the code, or
     * "notImplemented". JUnit makes a new instance for each test, so each test starts with an
     * empty list.
     */
    private final List<String> answers = new ArrayList<>();

    /** What the Dart side does: call a method on the app's channel and keep the answer. */
    private void call(MainActivity host, String method) {
        // The channel name and the messenger of the activity's own engine together pick the
        // handler that MainActivity answers with.
        new MethodChannel(host.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "com.elnolor.d4d/channel")
                .invokeMethod(method, null, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.add("success:" + result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answers.add("error:" + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                        answers.add("notImplemented");
                    }
                });
    }

    @Test
    public void getSha1SignatureAnswersTheBase64Sha1OfThePackageSignature() throws Exception {
        Signature signature = new Signature("3082019b30820104a00302010202044f5e4d4b");
        // The signature goes into Robolectric's package info before the activity is built, so it
        // is in place when the channel asks for it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        call(host, "getSha1Signature");
        // The expected value is worked out the same way: SHA1 over the signature's bytes, then
        // Base64 with NO_WRAP so there is no trailing line break.
        byte[] sha1 = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
        assertEquals("success:" + Base64.encodeToString(sha1, Base64.NO_WRAP), answers.get(0));
    }

    @Test
    public void anUnknownMethodAnswersNotImplementedAndAMissingSignatureAnError() {
        // With signatures null, getSha1Signature answers with the error code SHA1Error instead of
        // success.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = null;
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        call(host, "getBatteryLevel");
        call(host, "getSha1Signature");
        // Two calls give two replies, in the order of the calls.
        assertEquals(List.of("notImplemented", "error:SHA1Error"), answers);
    }
}
