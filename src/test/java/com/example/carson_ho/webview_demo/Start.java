/*
 * Drives the app one screen at a time from a single JUnit test, which main runs through JUnitCore
 * so that the Robolectric runner sets up the simulated device. The loop in run carries one Intent
 * forward. For each Intent it builds the activity, prints its text through the recursive print,
 * renders it to a PNG and may click one view. It then takes the next Intent from the activity's
 * shadow, which is null once nothing was started.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app with Robolectric playing the phone. It launches the
 * manifest's MAIN/LAUNCHER activity, then each activity that a screen starts, until one starts
 * nothing. On each screen that stays open it taps the next view named in -Dtaps (id names,
 * comma-separated). Each screen's texts are printed and its picture saved under target/.
 * The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * run is reached through JUnitCore rather than called directly, because only the Robolectric
     * runner provides the Android classes; the process exits with 0 when the test passed and 1
     * otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        // With no -Dtaps, split gives one empty string, which this removes; remove drops only the
        // first empty entry, so "a,,b" becomes a then b.
        taps.remove("");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // screen counts from 1 and numbers the saved files; the loop ends when no activity was
        // started.
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the lifecycle through resume and makes the window visible, so the decor
            // view is laid out and has a size before it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== screen " + screen + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/screen-" + screen + "-" + type.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file + ")");
            // A screen that finished itself, such as SplashActivity forwarding to Yssm, gets no
            // tap, so taps are spent only on screens that stay open.
            if (!activity.isFinishing() && !taps.isEmpty()) {
                String tap = taps.poll();
                System.out.println("-- tap " + tap);
                // The view is looked up by its id name in the app's package, so ids such as
                // confirm are given as plain text.
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", context.getPackageName()))
                        .performClick();
            }
            // The shadow returns the Intent of an activity started so far, such as one started by
            // the tap, which becomes the next screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== no screen started: the run ends");
    }

    /**
     * Walks the tree depth-first in child order; buttons are TextViews too, so their labels are
     * printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
