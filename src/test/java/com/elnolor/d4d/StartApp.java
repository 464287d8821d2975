package com.elnolor.d4d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.elnolor.d4d.model.TabsModel;
import com.elnolor.d4d.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its host here (README: mvn -B test -Dtest=StartApp): the server
 * stand-in starts and the app's setting points at it, the process starts as on a device, then the launcher
 * the manifest names, and each screen the app goes on to. On the first run's country screen it picks the
 * first language, country and region (where the country has regions), as a user would; it prints the tabs Home shows and saves a picture
 * of the last screen as target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        server.StandInServer server = TestServer.get();
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port() + "/");
        System.out.println("Started " + app.getString(R.string.app_name) + " (" + app.getClass().getName() + ")");
        // A device always has an id; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3f0c1d2e4b6a79");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        for (int screens = 0; next != null && screens < 6; screens++) {
            Activity screen = open(next);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closes)" : ""));
            if (!screen.isFinishing()) last = screen;
            if (screen.getClass().getSimpleName().equals("CountrySelectActivity")) {
                for (ListView list = shownList(); list != null; list = shownList()) {
                    System.out.println("  picks " + list.getAdapter().getItem(0));
                    shadowOf(list).performItemClick(0);
                }
            }
            next = nextStarted();
        }
        AppPreferences preferences = new AppPreferences(app);
        for (TabsModel tab : preferences.getTabs(preferences.getCountryPreference())) {
            System.out.println("  tab " + tab.getIdtab() + ": " + app.getString(tab.getName()));
        }
        if (last != null) save(last.getWindow().getDecorView(), "target/start.png");
    }

    /** The list of the list dialog that is showing (Home's slides may show over it); null when none shows. */
    public static ListView shownList() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            ListView list = shown.get(i).findViewById(R.id.list_view);
            if (list != null && shown.get(i).isShowing()) return list;
        }
        return null;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** The next screen the app starts, once the server's answers have arrived or its timer ran out; null when none comes. */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            // Time goes on, as the start slide's timer needs it.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return null;
    }

    private static void save(View view, String path) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved a picture of the last screen: " + path);
    }
}
