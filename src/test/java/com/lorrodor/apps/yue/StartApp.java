/*
 * Runs the app from its launcher intent against a freshly started Server and prints to standard
 * output which screen was reached, the labels of its tabs and the texts visible in the first tab's
 * fragment. start() advances the main looper so the launcher can start its next activity, opens
 * YueMain with that intent, then walks the fragment's view tree through print(). The server is
 * stopped in finally, so it shuts down even when a step throws.
 */
package com.lorrodor.apps.yue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.YueMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import server.Server;

/** The start command (README): runs the app from its launcher against the replacement server and prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Server server = Server.start(0);
        // Set before any activity is built, so the app reads this server's base address.
        System.setProperty("yue.server", server.base());
        try {
            NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Advances the main looper two seconds of its clock so the work the launcher posted,
            // including starting the next screen, has run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
            YueMain main = Robolectric.buildActivity(YueMain.class, next).setup().get();
            System.out.println("Screen reached: " + main.getClass().getSimpleName());
            RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                RadioButton tab = (RadioButton) tabs.getChildAt(i);
                System.out.println("tab " + (i + 1) + ": " + tab.getText() + (tab.isChecked() ? " (selected)" : ""));
            }
            System.out.println("first tab shows:");
            // Walks the views of the fragment in the fragment_1 container.
            print(main.getSupportFragmentManager().findFragmentById(R.id.fragment_1).getView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so only texts the user
        // could see are printed.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
