/*
 * Lists three challenge buttons, showing only those the stored progress allows, and starts a
 * ChallengeGame whose intent carries the value to store on a win.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ChallengeActivity extends AppCompatActivity {

    private List<Button> challenges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        challenges = new ArrayList<>();
        challenges.add((Button) findViewById(R.id.challenge1));
        challenges.add((Button) findViewById(R.id.challenge2));
        challenges.add((Button) findViewById(R.id.challenge3));

        refreshUnlocked();
    }

    @Override
    protected void onResume() {
        // Refreshing on resume shows a button unlocked by a game won since this screen was
        // created.
        refreshUnlocked();
        super.onResume();
    }

    private void refreshUnlocked() {
        int unlocked = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(ChallengeGame.UNLOCK_VALUE, 0);

        // Button i shows when i <= the stored value: with nothing stored only the first is
        // visible, and a stored 2 reveals all three.
        for (int i = 0; i < challenges.size(); i++)
            if (i > unlocked)
                challenges.get(i).setVisibility(View.INVISIBLE);
            else
                challenges.get(i).setVisibility(View.VISIBLE);
    }


    public void launchChallenge(View view) {
        // Figure out what view called this:
        int challenge = challenges.indexOf(view);

        Intent intent = new Intent(this, ChallengeGame.class);
        intent.putExtra(getString(R.string.player_name), "Challenge");
        // Tapping the second button (index 1) loads "Challenge2" and passes 2 as the unlock value,
        // which on a win reveals the third button here.
        intent.putExtra(getString(R.string.board_name), "Challenge" + (challenge + 1));
        intent.putExtra(ChallengeGame.UNLOCK_VALUE, challenge + 1);
        startActivity(intent);
    }
}
