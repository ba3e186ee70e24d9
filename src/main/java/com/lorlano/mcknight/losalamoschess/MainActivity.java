package com.lorlano.mcknight.losalamoschess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    // Preference strings:
    private static final String FIRST_TIME = "First_Time";
    /**
     * These keys are shared with ChessGame and ExtrasActivity.
     */
    public static final String HAS_ACCEPTED = "Has_Accepted";
    public static final String HAS_AD_PERMISSION = "HasAdPermission";

    // Used to load the 'native-lib' library on application startup.
    static {
        // Loads the engine behind ChessGame's native methods when this class is first loaded.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pop up warning to older android users:
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The warning shows only below Android 6.0 and only on the first launch, since FIRST_TIME
        // defaults to true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && preferences.getBoolean(FIRST_TIME, true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.rendering_issue);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Written unconditionally, so the warning can never appear a second time.
        preferences.edit().putBoolean(FIRST_TIME, false).commit();

        // Check if user has already accepted; if so, don't have the splash screen:
        if (preferences.contains(HAS_ACCEPTED) && preferences.getBoolean(HAS_ACCEPTED, false)) {
            // Users who have already accepted skip this screen, and finish() keeps it off the back
            // stack.
            Intent intent = new Intent(this, MainMenuAdult.class);
            startActivity(intent);
            finish();
        }
    }

    public void launchAdult(View view) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putBoolean(HAS_ACCEPTED, true).commit();

        Intent intent = new Intent(this, MainMenuAdult.class);
        startActivity(intent);
        finish();
    }

    public void noAnswer(View view) {
        // This path does not call finish(), so Back returns to this screen.
        Intent intent = new Intent(this, MainMenuChild.class);
        startActivity(intent);
    }

    public void launchPrivacy(View view) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();
}
