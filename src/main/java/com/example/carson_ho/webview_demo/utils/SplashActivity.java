package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.Yssm;
import com.fleo.djkutg.nearme.gamecenter.R;

/**
 * The launcher. Until the privacy policy is accepted ("yssm" in the "person" preferences, as Yssm
 * stores it) it opens Yssm instead; after that it shows the splash.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file and key must match what Yssm stores. The false default sends a first launch to
        // the policy.
        if (!getSharedPreferences("person", MODE_PRIVATE).getBoolean("yssm", false)) {
            // This callback only logs. YssmTest reads this log line and expects it to end with the
            // flag.
            Yssm.authCallback = new Yssm.authCallback() {
                @Override
                public void callback(boolean flag) {
                    Log.i("SplashActivity", "privacy policy accepted: " + flag);
                }
            };
            startActivity(new Intent(this, Yssm.class));
            // Finishing keeps the splash from staying open behind Yssm, and YssmTest asserts it.
            finish();
            // Returning skips setContentView, so the splash layout is never inflated on this path.
            return;
        }
        setContentView(R.layout.activity_splash);
    }
}
