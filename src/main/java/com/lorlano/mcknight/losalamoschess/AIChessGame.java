package com.lorlano.mcknight.losalamoschess;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;

import java.util.Random;

public class AIChessGame extends ChessGame {

    /**
     * The AI search that is currently running. It is set in onPreExecute, cleared in
     * onPostExecute, and cancelled by start() on a restart.
     */
    private MakeAIMove aiTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Choose player color:
        playerColor = selectPlayerColor();

        // Read player name from intent:
        String profileName = getIntent().getStringExtra(getString(R.string.player_name));
        // Set up AI profile:
        ProfileReader reader = new ProfileReader(this.getResources().openRawResource(R.raw.profiles),
                profileName);
        // Profile 0 holds the AI settings. ChessGame.onCreate then loads the hint settings into
        // profile 1.
        setupProfile(reader, 0);


        // Set up game:
        super.onCreate(savedInstanceState);

        // Make a move if the computer plays first:
        if (started && !board.isPlayerTurn() && !gameOver)
            new MakeAIMove().execute(0);
    }

    /**
     * ChessGame.onCreate flips this value once through switchColors(null), so the player ends up
     * on the opposite side of what is returned here.
     */
    protected boolean selectPlayerColor() {
        return (new Random()).nextBoolean();
    }

    /**
     * cancel(false) lets the running search finish, but AsyncTask then skips onPostExecute, so its
     * move is never played on the reset board.
     */
    @Override
    public void start(View view) {

        // Kill AI if it's trying to move:
        if (started && aiTask != null)
            aiTask.cancel(false);

        // Start chess game as normal:
        super.start(view);

        // Make a move if the computer playes first:
        if (started && !board.isPlayerTurn())
            new MakeAIMove().execute(0);

    }

    /**
     * Called after the player's move. checkForMates(false) tests the position with the computer to
     * move, and the AI replies only if the game goes on.
     */
    @Override
    public void onMovePiece(int move, BoardFragment sender) {

        // Set up flags:
        started = true;
        ((Button) findViewById(R.id.startButton)).setText("Restart");

        // Check for mates; if the game goes on, launch the AI task to move in the background:
        if (checkForMates(false)) new MakeAIMove().execute(0);
    }

    @Override
    protected boolean canRestart() {
        return true;
    }

    private class MakeAIMove extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            aiTask = this;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // The computer plays the side opposite the player, using the AI settings in profile 0.
            return getBestMove(board.getBoard(), !playerColor, params[0]);
        }

        /**
         * The check runs with the player to move, and the board stays locked if the computer's
         * move ended the game.
         */
        @Override
        protected void onPostExecute(Integer result) {
            aiTask = null;

            // Actually make the move on the board:
            board.makeMove(result);

            // Check for checkmate:
            if (checkForMates(true))
                board.unlockPlayer();
        }
    }
}
