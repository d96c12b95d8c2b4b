/*
 * Checks the first run: NGO_Launch, given two seconds of looper time, stores a city under
 * "location", starts YueMain with first_in set and finishes itself. YueMain then shows the first
 * fragment and the first-run overlay, and tapping the fourth tab swaps which of the two fragments
 * is hidden. A second YueMain built in the same test no longer shows the overlay.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** The launcher screen sets up the app and opens YueMain, whose tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void launchOpensYueMainAndTabsSwitch() {
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The expected city is the yue.city system property when set, otherwise the given default,
        // so the test follows the location the run is configured with.
        assertEquals(System.getProperty("yue.city", "北京市"),
                launch.getSharedPreferences("location", 0).getString("city", null));
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(YueMain.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first_in", false));
        assertTrue(launch.isFinishing());

        // Opening YueMain with the launcher's own intent carries first_in through.
        YueMain main = Robolectric.buildActivity(YueMain.class, next).setup().get();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.fragment_1);
        Fragment fourth = main.getSupportFragmentManager().findFragmentById(R.id.fragment_4);
        assertFalse(first.isHidden());
        assertTrue(fourth.isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_first).getVisibility());

        ((RadioButton) main.findViewById(R.id.rb_tab_4)).performClick();
        // Idling runs the fragment transactions posted by the tab click before their visibility is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        assertFalse(fourth.isHidden());

        // the first-run overlay shows once
        YueMain again = Robolectric.buildActivity(YueMain.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_first).getVisibility());
    }
}
