/*
 * Menu of extra modes that sends launches through consent dialogs stored in default
 * SharedPreferences before starting each target screen. Credits and puzzles open directly. Crazy
 * boards, challenges and the shared game first need an ad answer. The two code screens first need
 * persistent-ID consent and then an ad answer. The ad answer is the one ChessGame reads to decide
 * whether to load ads.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorlano.mcknight.losalamoschess.multiplayer.EnterCodeActivity;
import com.lorlano.mcknight.losalamoschess.multiplayer.GetCodeActivity;

public class ExtrasActivity extends AppCompatActivity {

    /**
     * This is only ever stored as true; a refusal writes nothing, so the question comes back on
     * every attempt.
     */
    private static final String HAS_ID_PERMISSION = "HasIdPermission";

    /**
     * Kept so the privacy listeners can build intents, since inside an anonymous listener this
     * refers to the listener, not the activity.
     */
    private ExtrasActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Set content view:
        setContentView(R.layout.activity_extras);
    }

    public void launchCredits(View view) {
        Intent intent = new Intent(this, CreditsActivity.class);
        startActivity(intent);
    }

    public void crazyGame(View view) {
        Intent intent = new Intent(this, AwesomeActivity.class);
        getAdPermission(intent);
    }

    public void launchChallenges(View view) {
        Intent intent = new Intent(this, ChallengeActivity.class);
        getAdPermission(intent);
    }

    public void launchPuzzles(View view) {
        Intent intent = new Intent(this, PuzzleActivity.class);
        startActivity(intent);
    }

    public void launchSharedGame(View view) {
        Intent intent = new Intent(this, SharedChessGame.class);
        intent.putExtra(getString(R.string.board_name), "Standard");
        getAdPermission(intent);
    }

    public void launchEnterCode(View view) {
        Intent intent = new Intent(this, EnterCodeActivity.class);
        getPersistentIdPermission(intent);
    }

    public void launchGetCode(View view) {
        Intent intent = new Intent(this, GetCodeActivity.class);
        getPersistentIdPermission(intent);
    }

    private void getAdPermission(final Intent intent) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // If an answer has already been given:
        if (preferences.contains(MainActivity.HAS_AD_PERMISSION))
            startActivity(intent);

        // Else, pester the user for permission:
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ads_title);
            builder.setMessage(R.string.ads_message);
            // Both yes and no store the answer and continue to the target, so the choice controls
            // only ads, never access.
            builder.setPositiveButton(R.string.ads_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    preferences.edit().putBoolean(MainActivity.HAS_AD_PERMISSION, true).commit();
                    startActivity(intent);
                }
            });
            // Viewing the policy stores nothing and dismisses the dialog, so the next tap asks
            // again.
            builder.setNeutralButton(R.string.view_privacy, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.ads_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    preferences.edit().putBoolean(MainActivity.HAS_AD_PERMISSION, false).commit();
                    startActivity(intent);
                }
            });
            // show() returns at once; the target starts later from a button callback, not from
            // this method.
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Gates the code screens: persistent-ID consent first, then the ad question if it is still
     * unanswered, so a new user can see two dialogs in a row.
     */
    private void getPersistentIdPermission(final Intent intent) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // If an answer has already been given:
        if (preferences.getBoolean(HAS_ID_PERMISSION, false)) {
            if (preferences.contains(MainActivity.HAS_AD_PERMISSION))
                startActivity(intent);
            else
                getAdPermission(intent);
        }

        // Else, pester the user for permission:
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.persistent_id_title);
            builder.setMessage(R.string.persistent_id_message);
            builder.setPositiveButton(R.string.persistent_id_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Committed before chaining so a later tap skips straight to the ad check or
                    // the screen.
                    preferences.edit().putBoolean(HAS_ID_PERMISSION, true).commit();
                    if (preferences.contains(MainActivity.HAS_AD_PERMISSION))
                        startActivity(intent);
                    else
                        getAdPermission(intent);
                }
            });
            builder.setNeutralButton(R.string.view_privacy, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            });
            // Declining stores nothing and never starts the target screen.
            builder.setNegativeButton(R.string.persistent_id_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing: persistent id will not be set up.
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
