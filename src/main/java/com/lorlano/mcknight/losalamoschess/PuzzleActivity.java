/*
 * Runs a cycle of chess puzzles. loadPuzzle picks the next puzzle name, reads its board and
 * solution moves from raw resources, and takes the first solution move as the one the user must
 * find. setupPuzzle places the board, gives the user the side that makes that move, and unlocks
 * input. onMovePiece checks the user's move. A match, or the Show Solution button, starts
 * PlayMoveset, which plays the remaining moves with the player locked. A wrong move sets failed,
 * so the next button retries the same puzzle. While movePlayer is non-null, both buttons do
 * nothing.
 */
package com.lorlano.mcknight.losalamoschess;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;
import com.lorlano.mcknight.losalamoschess.chessboard.MovesReader;
import com.lorlano.mcknight.losalamoschess.chessboard.ReversedProjection;
import com.lorlano.mcknight.losalamoschess.chessboard.StandardProjection;

import java.util.Random;

public class PuzzleActivity extends AppCompatActivity implements BoardFragment.OnFragmentInteractionListener {

    /**
     * Bundle key under which the puzzle counter survives recreation.
     */
    private static final String PUZZLE_NUMBER = "Puzzle_Number";
    private Random random;

    private MovesReader movesReader;
    private BoardReader boardReader;
    private int puzzleNumber;
    private int firstMove;
    private boolean failed;
    private PlayMoveset movePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        random = new Random();
        if (savedInstanceState == null) {
            puzzleNumber = 0;
        }
        else {
            // One is subtracted because loadPuzzle increments before use, so a recreated activity
            // reloads the same puzzle it was showing.
            puzzleNumber = savedInstanceState.getInt(PUZZLE_NUMBER) - 1;
        }

        loadPuzzle();
        setupPuzzle();
        failed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        outstate.putInt(PUZZLE_NUMBER, puzzleNumber);
        super.onSaveInstanceState(outstate);
    }

    private void loadPuzzle() {
        puzzleNumber++;
        // Wraps the counter into 1..num_puzzles; with num_puzzles 5, counter 1 gives Puzzle2 and
        // counter 5 gives Puzzle1, so a fresh start shows Puzzle2 first.
        int puzzle = puzzleNumber % getResources().getInteger(R.integer.num_puzzles) + 1;
        String puzzleName = "Puzzle" + puzzle;
        // Both readers look up the same puzzle name, one in the moves resource and one in the
        // board resource.
        movesReader = new MovesReader(getResources().openRawResource(R.raw.moves), puzzleName);
        boardReader = new BoardReader(getResources().openRawResource(R.raw.puzzles), puzzleName);
        // Taking the first move here means later hasNext calls on movesReader cover only the reply
        // moves that PlayMoveset plays.
        firstMove = movesReader.getNext();
        //The first move is already in solution moves
    }

    private void setupPuzzle() {
        BoardFragment board = (BoardFragment) getSupportFragmentManager().findFragmentById(R.id.board);
        board.setupBoard(boardReader.getBoard());
        Button button = (Button) findViewById(R.id.playerColor);
        // The user always plays the side whose piece makes the expected first move.
        if (board.getMoveColor(firstMove)) { //Black piece is being moved
            board.setPlayerColor(true);
            button.setText("Black");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.BLACK);
            board.setProjection(new ReversedProjection());
        }
        else { //White piece
            board.setPlayerColor(false);
            button.setText("White");
            button.setTextColor(Color.BLACK);
            button.setBackgroundColor(Color.WHITE);
            board.setProjection(new StandardProjection());
        }
        // Called on every setup, including a retry, so a board left after a wrong move accepts
        // input again.
        board.unlockPlayer();
    }

    /**
     * Launched when the user clicks the Next Puzzle/Retry button
     * @param view the clicked view
     */
    public void start(View view) {
        // Ignored while the solution is playing, so the board can't be reset under a running
        // PlayMoveset.
        if (movePlayer == null) {
            // A retry rebuilds the current puzzle from the already loaded boardReader without
            // advancing, and restores the button label.
            if (failed) {
                Button button = (Button) view;
                button.setText("Next Puzzle");
                failed = false;
                setupPuzzle();
            }
            else {
                loadPuzzle();
                setupPuzzle();
            }
        }
    }

    /**
     * Launched when a user clicks the Show Solution button
     * @param view the clicked view
     */
    public void showSolution(View view) {
        // Does nothing unless at least one move follows the first. A failed board is reset first
        // so the wrong move is not left on it, and the button goes on to the next puzzle, as the
        // solution's moves are used up.
        if (movesReader.hasNext() && movePlayer == null) {
            if (failed) {
                ((Button) findViewById(R.id.nextButton)).setText("Next Puzzle");
                failed = false;
                setupPuzzle();
            }
            BoardFragment board = (BoardFragment) getSupportFragmentManager().findFragmentById(R.id.board);
            // The first move was already consumed from movesReader, so it is played here by hand
            // before PlayMoveset plays the rest.
            board.makeMove(firstMove);
            new PlayMoveset().execute();
        }
    }

    @Override
    public void onMovePiece(int move, BoardFragment sender) {
        // Any move other than the single stored first move counts as wrong, even another winning
        // move.
        if (move == firstMove) {
            Button button = (Button) findViewById(R.id.playerColor);
            button.setTextColor(Color.RED);
            button.setBackgroundColor(Color.YELLOW);
            button.setText("Correct!");
            new PlayMoveset().execute();
        }
        else {
            ((Button) findViewById(R.id.nextButton)).setText("Retry");
            Button button = (Button) findViewById(R.id.playerColor);
            button.setTextColor(Color.RED);
            button.setBackgroundColor(Color.YELLOW);
            button.setText("Incorrect.");
            // The board keeps the wrong move until Retry or Show Solution calls setupPuzzle again.
            failed = true;
        }
    }

    /**
     * Inner class for playing out correct moves after the user either finds the solution or asks for it.
     */
    private class PlayMoveset extends AsyncTask<Void, Void, Integer> {

        /**
         * Looked up on the UI thread in onPreExecute and then used from the posted runnables.
         */
        private BoardFragment board;

        @Override
        protected void onPreExecute() {
            board = (BoardFragment) getSupportFragmentManager().findFragmentById(R.id.board);
            // Locks the player and sets movePlayer before doInBackground runs, so the buttons are
            // already blocked when playback begins.
            board.lockPlayer();
            movePlayer = this;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            while (movesReader.hasNext()) {
                // Spaces the moves 1.5 seconds apart so the user can follow them.
                SystemClock.sleep(1500);
                if (movesReader.hasNext()) {
                    // Board changes are posted to the UI thread, because doInBackground runs off
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            board.makeMove(movesReader.getNext());
                        }
                    });
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Clearing movePlayer re-enables both buttons; the board stays locked until the next
            // setupPuzzle.
            movePlayer = null;
        }
    }
}
