/*
 * Lets the user type a friend's code and keeps it in the default shared preferences under
 * FRIEND_CODE. saveCode reads the field and refuses a blank entry with an error on the field.
 * Otherwise it stores the trimmed code and echoes it in a status label.
 */
package com.lorlano.mcknight.losalamoschess.multiplayer;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlano.mcknight.losalamoschess.R;

/**
 * Takes a friend's code and keeps it.
 */
public class EnterCodeActivity extends AppCompatActivity {

    public static final String FRIEND_CODE = "FriendCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
    }

    public void saveCode(View view) {
        EditText field = (EditText) findViewById(R.id.codeField);
        String code = field.getText().toString().trim();
        // Input of only spaces trims to empty and is refused the same way, leaving any stored code
        // untouched.
        if (code.isEmpty()) {
            field.setError(getString(R.string.code_empty));
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(FRIEND_CODE, code).commit();
        ((TextView) findViewById(R.id.codeStatus)).setText(getString(R.string.code_saved, code));
    }
}
