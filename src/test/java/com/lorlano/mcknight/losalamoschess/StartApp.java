/*
 * Finds the activity the package manager would launch for this app and builds it through its
 * lifecycle under Robolectric. It then prints the title and class, followed by the visible text of
 * the view tree in depth-first order, with buttons in brackets.
 */
package com.lorlano.mcknight.losalamoschess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the launcher activity of AndroidManifest.xml, and prints
 * what its first screen shows. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("== " + screen.getTitle() + ": " + type.getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden group.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button is checked first because it extends TextView; otherwise its label would print
        // without brackets.
        if (view instanceof Button) System.out.println("[ " + ((Button) view).getText() + " ]");
        else if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
