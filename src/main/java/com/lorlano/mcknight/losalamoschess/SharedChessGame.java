/*
 * Lets two people play on one device. It starts with playerColor true and, after each move that
 * checkForMates(false) lets the game continue, switches sides and unlocks the board for the other
 * player. The projection stays fixed on colour change, and colour switches from a view click are
 * ignored.
 */
package com.lorlano.mcknight.losalamoschess;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;

public class SharedChessGame extends ChessGame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place during the base class's
        // setup.
        playerColor = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void start(View view) {
        super.start(view);

        playerColor = true;
        // Passing null is the only way through the override below, which drops calls made from a
        // clicked view.
        switchColors(null);
    }

    @Override
    public void onMovePiece(int move, BoardFragment sender) {
        // The first move marks the game as started and turns the start button into Restart.
        started = true;
        Button button = (Button) findViewById(R.id.startButton);
        button.setText("Restart");
        if (checkForMates(false)) {
            switchColors(null);
            board.unlockPlayer();
        }
    }

    @Override
    protected boolean canRestart() {
        return true;
    }

    @Override
    public void switchColors(View view) {
        if (view == null) {
            // Only calls from code, with a null view, reach the base switch; button presses do
            // nothing.
            super.switchColors(null);
        }
    }

    @Override
    protected boolean flipProjectionOnColorChange() {
        return false;
    }
}
