/*
 * Checks the privacy-policy gate under Robolectric. Each test starts SplashActivity with nothing
 * stored, so it forwards to Yssm. launchPolicy builds that chain, and accepted reads the same
 * "person"/"yssm" flag that SplashActivity checks, so the tests see stored state as the app does.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.fleo.djkutg.nearme.gamecenter.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The three jobs, each started from the launcher as the phone would. */
@RunWith(RobolectricTestRunner.class)
public class YssmTest {

    /** Launches SplashActivity with no stored acceptance and opens the Yssm that it starts. */
    private Yssm launchPolicy() {
        // Robolectric gives each test fresh preferences, so nothing is accepted yet and the splash
        // must finish and forward.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        // Yssm is built from the splash's own Intent, as the phone would start it.
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    private boolean accepted(Activity activity) {
        return activity.getSharedPreferences("person", Activity.MODE_PRIVATE).getBoolean("yssm", false);
    }

    @Test
    public void showsPolicyWithConstants() {
        // The policy text must contain all three Constants values.
        String text = ((TextView) launchPolicy().findViewById(R.id.textView3)).getText().toString();
        assertTrue(text.contains(Constants.Company));
        assertTrue(text.contains(Constants.Email));
        assertTrue(text.contains(Constants.Date));
    }

    @Test
    public void confirmStoresFlagAndOpensSplash() {
        Yssm yssm = launchPolicy();
        yssm.findViewById(R.id.confirm).performClick();
        assertTrue(accepted(yssm));
        // The callback that SplashActivity installed logs the flag it receives; its first entry
        // ending in "true" shows that confirm reported acceptance.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").get(0).msg.endsWith("true"));
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(yssm.isFinishing());

        // A new SplashActivity, now with the flag stored, must take the other branch: stay open
        // and start nothing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The first child of the content view must be a TextView showing app_name.
        TextView shown = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), shown.getText().toString());
    }

    @Test
    public void refuseClosesAndExitsWithoutFlag() {
        Yssm yssm = launchPolicy();
        // An array lets the anonymous SecurityManager record the status; -1 means exit was never
        // called.
        int[] status = {-1};
        // Recording the status and then throwing turns System.exit into an exception, so the test
        // JVM keeps running; the empty checkPermission lets every other check pass, including the
        // one for the reset below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
        } catch (SecurityException expected) {
        } finally {
            // The manager is removed even if the click fails in another way.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertTrue(yssm.isFinishing());
        // After refusing, the flag must stay false so the next launch shows the policy again.
        assertFalse(accepted(yssm));
    }
}
