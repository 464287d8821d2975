/*
 * Checks that the process starts the app's own Application class and that its start-up gives the
 * networking library an OkHttp client.
 */
package com.elnolor.d4d.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.elnolor.d4d.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

@RunWith(AppTestRunner.class)
public class D4dApplicationTest {
    @Test
    public void processStartsTheApplicationFromTheManifest() throws Exception {
        // Robolectric builds the manifest's application and runs attachBaseContext and onCreate before the test.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof D4dApplication);

        // The client sits in a static field, read here by reflection; it stays null until
        // initialize is called.
        Field client = AndroidNetworking.class.getDeclaredField("client");
        client.setAccessible(true);
        assertTrue(client.get(null) instanceof OkHttpClient);
        assertNotNull(app.getString(com.elnolor.d4d.R.string.amazon_ad_api));
    }
}
