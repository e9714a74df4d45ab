/*
 * Runs the app from its launcher as a JUnit test and dumps the first screen's title and visible
 * text. Main runs this same test through JUnitCore, so it works as both a test and a program.
 */
package com.garnezo.momolandlyrics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric from its launcher and prints what the first screen shows:
 * mvn -q -B test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    public static void main(String[] args)
    {
        // Only failures are printed; the exit code is 0 when every test passed and 1 otherwise,
        // for use in scripts.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garnezo.momolandlyrics");
        // The class is looked up from the launch intent rather than named here, so the output
        // always follows whatever the manifest marks as launcher.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, printing text views indented by two spaces in child order.
     */
    private static void printTexts(View view)
    {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // A view that is both a TextView and a ViewGroup would be printed and then descended into,
        // but empty text is never printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
