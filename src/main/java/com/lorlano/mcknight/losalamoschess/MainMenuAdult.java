/*
 * Shows the adult main menu, where each opponent button passes a fixed profile name to startGame,
 * which opens AIChessGame on the "Standard" board. Before any game starts, getAdPermission asks
 * once whether ads are allowed. The answer is stored in the default SharedPreferences under
 * MainActivity.HAS_AD_PERMISSION. After that, every later game starts at once. The extras and
 * tutorial buttons open their activities directly, with no prompt.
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

public class MainMenuAdult extends AppCompatActivity {

    /**
     * Kept so the anonymous dialog listeners can pass the activity as a Context, since inside a
     * listener "this" is the listener itself.
     */
    private MainMenuAdult activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_adult);
        activity = this;
    }

    public void standardGame(View view) {
        startGame("Standard");
    }

    public void backboneGame(View view) {
        startGame("Backbone");
    }

    public void doubterGame(View view) {
        startGame("Doubter");
    }

    public void prophetGame(View view) {
        // The profile string sent to the game is the one passed here, whatever the button method
        // is called.
        startGame("Zenith");
    }

    public void defenderGame(View view) {
        startGame("Confident");
    }

    public void aggressorGame(View view) {
        startGame("Tactician");
    }

    public void startGame(String opponent) {
        Intent intent = new Intent(this, AIChessGame.class);
        intent.putExtra(getString(R.string.player_name), opponent);
        intent.putExtra(getString(R.string.board_name), "Standard");
        // Goes through the ad prompt instead of calling startActivity, so the game only launches
        // once a choice is stored or already exists.
        getAdPermission(intent);
    }

    public void launchExtras(View view) {
        Intent intent = new Intent(this, ExtrasActivity.class);
        startActivity(intent);
    }

    public void launchLearn(View view) {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    private void getAdPermission(final Intent intent) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Tests only that the key exists, not its value, so an earlier "no" (false) also skips the
        // dialog.
        if (preferences.contains(MainActivity.HAS_AD_PERMISSION)) {
            startActivity(intent);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ads_title);
            builder.setMessage(R.string.ads_message);
            builder.setPositiveButton(R.string.ads_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // commit() writes synchronously, so the choice is saved before the game
                    // activity starts.
                    preferences.edit().putBoolean(MainActivity.HAS_AD_PERMISSION, true).commit();
                    startActivity(intent);
                }
            });
            // Opens the privacy policy without storing a choice or starting the game, so the
            // prompt shows again on the next game request.
            builder.setNeutralButton(R.string.view_privacy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent policyIntent = new Intent(activity, PrivacyPolicyActivity.class);
                    startActivity(policyIntent);
                }
            });
            builder.setNegativeButton(R.string.ads_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing still starts the game; only the stored flag differs from the
                    // positive button.
                    preferences.edit().putBoolean(MainActivity.HAS_AD_PERMISSION, false).commit();
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }
}
