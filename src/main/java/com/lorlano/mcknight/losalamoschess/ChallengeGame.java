/*
 * Runs an AI game with the player's side fixed, and records challenge progress on a win without
 * ever lowering it.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public class ChallengeGame extends AIChessGame {

    public static final String UNLOCK_VALUE = "UnlockedChallenges";

    @Override
    protected boolean selectPlayerColor() {
        // Without saved state, the base onCreate flips this once through switchColors(null), so
        // the player ends on the false side, which moves first.
        return true;
    }

    @Override
    public void switchColors(View view) {
        // Only internal null calls pass, so the colour button cannot change sides.
        if (view == null)
            super.switchColors(view);
    }

    @Override
    public void start(View view) {
        super.start(view);
        // Setting true and flipping again after a restart puts the player back on the false side
        // and re-applies the lock and projection.
        playerColor = true;
        switchColors(null);
    }

    @Override
    protected boolean canRestart() {
        return true;
    }

    @Override
    protected void onGameWin() {
        // Unlock the next challenge for the player:
        int unlockValue = getIntent().getIntExtra(UNLOCK_VALUE, 0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Replaying an easier challenge leaves a higher stored value intact.
        if (unlockValue > preferences.getInt(UNLOCK_VALUE, 0)) {
            preferences.edit().putInt(UNLOCK_VALUE, unlockValue).commit();
        }
    }
}
