/*
 * Shows the child main menu, which maps each opponent button to the same profile names as the
 * adult menu. It starts AIChessGame on the "Standard" board straight away, with no ad-permission
 * prompt. It also offers the tutorial and a direct button to the privacy policy in place of
 * extras.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainMenuChild extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_child);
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
        startGame("Zenith");
    }

    public void defenderGame(View view) {
        startGame("Confident");
    }

    public void aggressorGame(View view) {
        startGame("Tactician");
    }

    /**
     * Unlike the adult menu, this never reads or writes the ad-permission preference.
     */
    public void startGame(String opponent) {
        Intent intent = new Intent(this, AIChessGame.class);
        intent.putExtra(getString(R.string.player_name), opponent);
        intent.putExtra(getString(R.string.board_name), "Standard");
        startActivity(intent);
    }

    public void launchLearn(View view) {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    public void launchPrivacy(View view) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }
}
