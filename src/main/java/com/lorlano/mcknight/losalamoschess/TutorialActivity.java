/*
 * Fills seven demo boards in the tutorial layout with positions read by name from the boards raw
 * resource. Each board is set up for white and left unlocked. onMovePiece unlocks the sender again
 * after every move, so the demos stay freely playable. Two buttons start AIChessGame against the
 * "Careless" or "Even" profile on the Standard board.
 */
package com.lorlano.mcknight.losalamoschess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;

public class TutorialActivity extends AppCompatActivity implements BoardFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        FragmentManager manager = getSupportFragmentManager();
        populateWithDemo(manager.findFragmentById(R.id.demo1), "Demo1");
        populateWithDemo(manager.findFragmentById(R.id.demo2), "Demo2");
        populateWithDemo(manager.findFragmentById(R.id.demo3), "Demo3");
        populateWithDemo(manager.findFragmentById(R.id.demo4), "Demo4");
        populateWithDemo(manager.findFragmentById(R.id.demo5), "Demo5");
        populateWithDemo(manager.findFragmentById(R.id.demo6), "Demo6");
        populateWithDemo(manager.findFragmentById(R.id.demo7), "Demo7");
    }

    /**
     * Opens a fresh stream of the boards resource for each demo, since each BoardReader is given
     * its own stream.
     */
    private void populateWithDemo(Fragment fragment, String boardName) {
        BoardFragment boardFragment = (BoardFragment) fragment;
        BoardReader reader = new BoardReader(getResources().openRawResource(R.raw.boards), boardName);
        boardFragment.setupBoard(reader.getBoard());
        // false is the white side, as the colour checks in PuzzleActivity also show.
        boardFragment.setPlayerColor(false);
        boardFragment.unlockPlayer();
    }

    /**
     * Launched when user clicks "play the careless AI" button.
     * Launches a ChessGame against the Careless AI.
     * @param view The clicked view
     */
    public void carelessGame(View view) {
        Intent intent = new Intent(this, AIChessGame.class);
        intent.putExtra(getString(R.string.player_name), "Careless");
        intent.putExtra(getString(R.string.board_name), "Standard");
        startActivity(intent);
        // finish() removes the tutorial from the back stack, so leaving the game does not return
        // here.
        finish();
    }

    /**
     * Launched when user clicks "play the even AI" button
     * Launches a ChessGame against the Even AI.
     * @param view The clicked view
     */
    public void evenGame(View view) {
        Intent intent = new Intent(this, AIChessGame.class);
        intent.putExtra(getString(R.string.player_name), "Even");
        intent.putExtra(getString(R.string.board_name), "Standard");
        startActivity(intent);
        finish();
    }

    @Override
    public void onMovePiece(int move, BoardFragment sender) {
        // Unlocks the board again after each demo move so the user can keep moving pieces.
        sender.unlockPlayer();
    }
}
