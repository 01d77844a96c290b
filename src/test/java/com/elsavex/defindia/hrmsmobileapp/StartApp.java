/*
 * Runs the app once for a person to look at, with no assertions. It starts the stub, launches
 * MainActivity with the launcher intent and follows at most one activity start. It then prints the
 * server path, the screen's class name and its visible text.
 */
package com.elsavex.defindia.hrmsmobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the HR API stand-in, launches
 * MainActivity as Android's launcher does on Robolectric, follows it to the screen a new user
 * lands on, and prints what that screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startStub();
        Activity screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Only the first started activity is followed; if there is none, the launcher screen
        // itself is printed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // The class named by the intent's component is loaded and built with that same intent,
            // so it receives the intent's extras.
            screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("HR API stand-in: " + CHeckCommomFunctions.WebAPIPath);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint, while any other TextView prints its text even
            // when empty.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "hint: " + text.getHint();
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + shown + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
