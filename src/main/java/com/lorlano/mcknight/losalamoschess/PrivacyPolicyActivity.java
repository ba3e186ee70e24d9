/*
 * Shows the privacy policy screen by inflating its layout when the activity is created, and does
 * nothing else.
 */
package com.lorlano.mcknight.losalamoschess;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
