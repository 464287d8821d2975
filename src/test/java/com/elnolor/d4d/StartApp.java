package com.elnolor.d4d;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (README: mvn -B test -Dtest=StartApp): the server
 * stand-in starts and the app's setting points at it, then the process starts as on a device, with the
 * manifest's application and content providers.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        server.StandInServer server = TestServer.get();
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port() + "/");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getString(R.string.app_name) + " (" + app.getClass().getName() + ")");
    }
}
