package com.elnolor.d4d;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (README: mvn -B test -Dtest=StartApp): the process
 * starts as on a device, with the manifest's application and content providers.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getString(R.string.app_name) + " (" + app.getClass().getName() + ")");
    }
}
