/*
 * Builds whichever activity the manifest marks as launcher, takes it through resume, and prints
 * its visible views depth-first as plain text lines.
 */
package com.calmezo.prank.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: launches the manifest's launcher activity and prints what
 * its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is resolved from the manifest, so the printout follows whatever activity
        // the manifest makes the entry point.
        Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        View screen = Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), launcher)
                .setup().get().getWindow().getDecorView();
        print(screen);
    }

    private static void print(View view) {
        // Returning on a hidden view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and RadioButton are tested before TextView because both are TextView subclasses
        // and would otherwise print as bare text.
        if (view instanceof EditText) {
            System.out.println("[field: " + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof RadioButton) {
            System.out.println((((RadioButton) view).isChecked() ? "(x) " : "( ) ") + ((RadioButton) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof android.widget.ImageView) {
            System.out.println("[image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
