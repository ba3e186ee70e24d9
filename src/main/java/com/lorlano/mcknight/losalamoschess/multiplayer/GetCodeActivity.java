/*
 * Shows a code for this install that is made once and then reused. onCreate looks for
 * PERSISTENT_ID in the default shared preferences and stores a fresh one only if the key is
 * absent. It then reads the stored value into the code label, so later opens show the same code.
 */
package com.lorlano.mcknight.losalamoschess.multiplayer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorlano.mcknight.losalamoschess.R;

import java.util.UUID;

/**
 * Shows this install's code: the persistent id, made once at random and kept.
 */
public class GetCodeActivity extends AppCompatActivity {

    public static final String PERSISTENT_ID = "PersistentId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains(PERSISTENT_ID)) {
            // The first eight characters of a UUID string are its first hex group, upper-cased
            // here, such as 3F2A9C1B.
            String id = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            preferences.edit().putString(PERSISTENT_ID, id).commit();
        }
        ((TextView) findViewById(R.id.code)).setText(preferences.getString(PERSISTENT_ID, ""));
    }
}
