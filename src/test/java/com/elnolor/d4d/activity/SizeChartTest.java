/*
 * Checks the cloth and shoe size charts by following clicks from the tools screen. opened reads
 * each click's intent from the shadow, checks its target and starts that screen by hand. choose
 * sets a spinner by the text of an item, and text reads the label the chart fills. The tests cover
 * a kids chart, both adult charts opened from one chart screen, and the shoe converter.
 */
package com.elnolor.d4d.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnolor.d4d.AppTestRunner;
import com.elnolor.d4d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SizeChartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen the last click opened, with that click's intent. */
    private <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the start, so each call to opened reads one click's
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Selects every position whose item equals the text, so with duplicates the last one wins, and
     * with no match the selection is left unchanged.
     */
    private static void choose(Activity screen, int spinner, String item) {
        Spinner view = screen.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            // equals is called on the adapter's item, so only a String item with the same text
            // matches.
            if (view.getItemAtPosition(i).equals(item)) view.setSelection(i);
        }
        // Measuring, laying out and idling the main looper lets the spinner deliver its selection,
        // so the chart fills its labels before they are read.
        view.measure(0, 0);
        view.layout(0, 0, 500, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aKidsSizeGivesItsChestWaistAndHips() {
        // The tools screen is started directly with a plain intent, as the entry point for the
        // chain of clicks.
        UtilActivity tools = Robolectric.buildActivity(UtilActivity.class, new Intent(app, UtilActivity.class)).setup().get();
        tools.findViewById(R.id.cloth_size_button).performClick();
        ClothSizeChart charts = opened(tools, ClothSizeChart.class);
        charts.findViewById(R.id.third_kids_chart_button).performClick();
        KidsClothChart boys = opened(charts, KidsClothChart.class);

        // For M (8-10) each label shows its name, a colon and the measure, with no space after the
        // colon.
        choose(boys, R.id.size_spinner, "M (8-10)");
        assertEquals("Chest :27.5", text(boys, R.id.chest_text));
        assertEquals("Waists :24.5", text(boys, R.id.waist_text));
        assertEquals("Hips :28.5", text(boys, R.id.hips_text));
    }

    @Test
    public void anAdultChartShowsOnlyTheGarmentsMeasurements() {
        // This test starts the chart screen directly instead of going through the tools screen.
        ClothSizeChart charts = Robolectric.buildActivity(ClothSizeChart.class, new Intent(app, ClothSizeChart.class)).setup().get();
        charts.findViewById(R.id.first_adult_chart_button).performClick();
        AdultClothChart men = opened(charts, AdultClothChart.class);
        // Type is chosen before size. For shorts the chest label is GONE and only the waist and
        // hip labels carry values.
        choose(men, R.id.type_spinner, "Shorts");
        choose(men, R.id.size_spinner, "L");
        assertEquals(View.GONE, men.findViewById(R.id.chest_text).getVisibility());
        assertEquals("Waists :35", text(men, R.id.waist_text));
        assertEquals("Hips :42", text(men, R.id.hip_text));

        // The same chart screen opens the second adult chart. opened reads this new start because
        // the first one was already consumed.
        charts.findViewById(R.id.second_adult_chart_button).performClick();
        AdultClothChart women = opened(charts, AdultClothChart.class);
        choose(women, R.id.size_spinner, "S");
        // This chart hides its type spinner, so only a size is chosen, and it shows a bust label.
        assertEquals(View.GONE, women.findViewById(R.id.type_spinner).getVisibility());
        assertEquals("Bust :34", text(women, R.id.bust_text));
    }

    @Test
    public void theShoeConverterMapsASizeBetweenSystems() {
        UtilActivity tools = Robolectric.buildActivity(UtilActivity.class, new Intent(app, UtilActivity.class)).setup().get();
        tools.findViewById(R.id.shoe_size_button).performClick();
        ShoeSizeChartActivity shoes = opened(tools, ShoeSizeChartActivity.class);
        // Chosen in order category, unit, size, so the values read are those for women's US size
        // 8.0.
        choose(shoes, R.id.category_spinner, "Women");
        choose(shoes, R.id.unit_spinner, "US");
        choose(shoes, R.id.size_spinner, "8.0");
        // The shoe labels put a space on both sides of the colon, unlike the cloth charts.
        assertEquals("Euro : 38.5", text(shoes, R.id.euro_text));
        assertEquals("UK : 6.0", text(shoes, R.id.uk_text));
        assertEquals("inches : 9.5", text(shoes, R.id.inches_text));
    }
}
