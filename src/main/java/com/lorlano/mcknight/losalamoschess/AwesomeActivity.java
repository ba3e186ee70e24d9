/*
 * Shows up to six crazy-board buttons and launches an AI game on the tapped board with the
 * "Awesome" profile. How many buttons show is a built-in count plus the challenge progress stored
 * under ChallengeGame.UNLOCK_VALUE.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class AwesomeActivity extends AppCompatActivity {

    private List<Button> modesButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awesome);

        // List order matters: the button at index i maps to board "Crazy(i+1)" in launchCrazy.
        modesButtons = new ArrayList<>();
        modesButtons.add((Button) findViewById(R.id.crazy1));
        modesButtons.add((Button) findViewById(R.id.crazy2));
        modesButtons.add((Button) findViewById(R.id.crazy3));
        modesButtons.add((Button) findViewById(R.id.crazy4));
        modesButtons.add((Button) findViewById(R.id.crazy5));
        modesButtons.add((Button) findViewById(R.id.crazy6));

        // Locking strategy for greatness:
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int unlocked = getResources().getInteger(R.integer.crazy_boards) +
                preferences.getInt(ChallengeGame.UNLOCK_VALUE, 0);

        // Button i shows when unlocked >= i + 1, so with unlocked = 3, buttons 0-2 are visible and
        // 3-5 are invisible; INVISIBLE still keeps their layout space.
        for (int i = 0; i < modesButtons.size(); i++)
            if (unlocked >= i + 1)
                modesButtons.get(i).setVisibility(View.VISIBLE);
            else
                modesButtons.get(i).setVisibility(View.INVISIBLE);
    }

    public void launchCrazy(View view) {
        // The tapped view's list position picks the board, so the third button gives "Crazy3".
        String boardName = "Crazy" + (modesButtons.indexOf(view) + 1);

        Intent intent = new Intent(this, AIChessGame.class);
        intent.putExtra(getString(R.string.player_name), "Awesome");
        intent.putExtra(getString(R.string.board_name), boardName);
        startActivity(intent);
    }
}
