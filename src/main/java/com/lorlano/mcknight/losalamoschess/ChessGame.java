package com.lorlano.mcknight.losalamoschess;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;
import com.lorlano.mcknight.losalamoschess.chessboard.ReversedProjection;
import com.lorlano.mcknight.losalamoschess.chessboard.StandardProjection;

/**
 * Base chess screen. It owns the board fragment, calls the native engine and saves the game across
 * rotation. Engine profile 1 holds the hint settings and subclasses use profile 0.
 */
public abstract class ChessGame extends AppCompatActivity
        implements BoardFragment.OnFragmentInteractionListener {

    private static final String BUNDLE_BOARD = "Bundle_Board";
    private static final String BUNDLE_HIGHLIGHT = "Bundle_Highlight_Board";
    private static final String BOARD_SOURCE_SQUARE = "Board_Source";

    private static final String PLAYER_COLOR = "Player_Color";
    private static final String PLAYER_TURN = "Player_Turn";
    private static final String STARTED = "Game_Started";
    private static final String GAME_OVER = "Game_Over";
    private static final String STATUS_STRING = "Status_String";

    protected BoardFragment board;

    private BoardReader boardReader;
    private HighlightHint hintTask;
    private AdView adView;

    protected boolean playerColor;
    protected boolean started;
    protected boolean gameOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess_game);

        // Start setting up ads with Google:
        //  - Show them only for adults who granted permission and are online.
        //  (Otherwise, the ad view is hidden).
        adView = (AdView) findViewById(R.id.adView);
        // Ads load only when the layout has an ad view and the user has accepted, allowed ads and
        // has a network. Otherwise the view is GONE and takes no space.
        if (adView != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isAdult = preferences.getBoolean(MainActivity.HAS_ACCEPTED, false);
            boolean canShowAds = preferences.getBoolean(MainActivity.HAS_AD_PERMISSION, false);
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active.
            boolean isConnected = (network != null) && network.isConnectedOrConnecting();
            if (isAdult && isConnected && canShowAds) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else
                adView.setVisibility(View.GONE);
        }

        // Find chessboard:
        board = (BoardFragment) getSupportFragmentManager().findFragmentById(R.id.board);

        // Initialise board setup:
        String boardName = getIntent().getStringExtra(getString(R.string.board_name));
        // The reader is kept so start() can reset to the same starting position on a restart.
        boardReader = new BoardReader(this.getResources().openRawResource(R.raw.boards), boardName);

        // Use the hint profile:
        ProfileReader reader = new ProfileReader(getResources().openRawResource(R.raw.profiles), "Hint");
        setupProfile(reader, 1);

        // Set up the next bit of native C++ (and JNI) code:
        initGame();

        // If the user rotated the screen, use the bundled board.
        // Otherwise, use the starting setup of the board:
        if (savedInstanceState == null) board.setupBoard(boardReader.getBoard());
        else board.setupBoard(savedInstanceState.getIntArray(BUNDLE_BOARD));

        // Flag board as not started:
        started = false;
        gameOver = false;

        // Set up initial player and computer sides:
        if (savedInstanceState != null)
            playerColor = !savedInstanceState.getBoolean(PLAYER_COLOR);
        // The saved color is negated above because this call flips it back. On a fresh start, it
        // inverts the color the subclass chose. A null view always switches and sets the
        // projection, lock state and label.
        switchColors(null);

        // If the user rotated the screen, restore board highlights and player/computer turn info:
        if (savedInstanceState != null) {

            // This is restored after switchColors so the saved game-over text replaces the color
            // label that call wrote.
            gameOver = savedInstanceState.getBoolean(GAME_OVER);
            if (gameOver) {
                Button status = (Button) findViewById(R.id.playerColor);
                status.setTextColor(Color.RED);
                status.setBackgroundColor(Color.YELLOW);
                status.setText(savedInstanceState.getString(STATUS_STRING, ""));
            }

            // Set up the game so it behaves as if rotated:
            started = savedInstanceState.getBoolean(STARTED);
            if (started)
                ((Button) findViewById(R.id.startButton)).setText("Restart");

            // Restore highlights and selected square:
            board.highlightBoard(savedInstanceState.getBooleanArray(BUNDLE_HIGHLIGHT));
            // A selected square is saved only when one existed.
            if (savedInstanceState.containsKey(BOARD_SOURCE_SQUARE))
                board.setSelectedSquare(savedInstanceState.getInt(BOARD_SOURCE_SQUARE));

            // Make board match instance state:
            board.lockPlayer();
            if (savedInstanceState.getBoolean(PLAYER_TURN))
                if (!gameOver) board.unlockPlayer();
        }
    }

    /**
     * Locks the board and marks the game over. The win, lose and tie hooks run after this.
     */
    protected void onGameFinish() {
        board.lockPlayer();
        gameOver = true;
        ((Button) findViewById(R.id.startButton)).setText("Game Over");
    }

    protected void onGameWin() {
    }

    protected void onGameLose() {
    }

    protected void onGameTie() {
    }

    /**
     * Reads property and value pairs in order until the reader is empty, and passes each one to
     * the native side for the given profile (0 AI, 1 hint).
     */
    protected void setupProfile(ProfileReader reader, int profile) {
        while (reader.hasNext()) {
            setProperty(reader.nextProperty(), reader.nextValue(), profile);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back in onCreate when the screen is recreated.
        outState.putIntArray(BUNDLE_BOARD, board.getBoardBundle());
        outState.putBooleanArray(BUNDLE_HIGHLIGHT, board.getHighlightBundle());
        if (board.isSquareSelected())
            outState.putInt(BOARD_SOURCE_SQUARE, board.selectedSquare());
        outState.putBoolean(PLAYER_COLOR, playerColor);
        outState.putBoolean(PLAYER_TURN, board.isPlayerTurn());
        outState.putBoolean(STARTED, started);
        outState.putBoolean(GAME_OVER, gameOver);
        outState.putString(STATUS_STRING, ((Button) findViewById(R.id.playerColor)).getText().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * A started game is reset to the starting board; otherwise the game is marked started. Nothing
     * happens unless canRestart() allows it.
     */
    public void start(View view) {

        if (canRestart()) {
            if (started) {
                board.lockPlayer();
                board.setupBoard(boardReader.getBoard());
                initGame();
                ((Button) findViewById(R.id.startButton)).setText("Start");
                started = false;

                // If playing white, it's the player's turn:
                // The false side moves first, so that player is unlocked.
                if (!playerColor) board.unlockPlayer();

            } else {
                started = true;

                // If playing white, it's always the first move:
                if (!playerColor) {
                    ((Button) findViewById(R.id.startButton)).setText("Restart");
                    board.unlockPlayer();
                } else ((Button) findViewById(R.id.startButton)).setText("Restart");
            }

            // Reset 'game over' flag and sort out colors:
            if (gameOver) {
                // After a finished game, the sides swap for the next one.
                switchColors(null);
                gameOver = false;
            }
        }
    }// End 'start' method

    /**
     * A null view marks a call from code and always switches. A button press switches only before
     * the game starts.
     */
    public void switchColors(View view) {

        // Ignore if game has started:
        if (!started || view == null) {

            playerColor = !playerColor;
            board.setPlayerColor(playerColor);
            // The board is drawn reversed for the true side and standard for the false side.
            if (flipProjectionOnColorChange()) {
                if (playerColor) board.setProjection(new ReversedProjection());
                else board.setProjection(new StandardProjection());
            }

            // Disable player if playing black:
            if (!playerColor) board.unlockPlayer();
            else board.lockPlayer();

            // Reset text:
            Button colorButton = (Button) findViewById(R.id.playerColor);
            // The label shows the player's side: true is Black, false is White.
            if (playerColor) {
                colorButton.setTextColor(Color.WHITE);
                colorButton.setText("Black");
                colorButton.setBackgroundColor(Color.BLACK);
            } else {
                colorButton.setTextColor(Color.BLACK);
                colorButton.setText("White");
                colorButton.setBackgroundColor(Color.WHITE);
            }
        }
    }// End 'switchColors' method

    protected boolean flipProjectionOnColorChange() {
        return true;
    }

    public boolean checkForMates(boolean usePlayer) {
        //
        // Use this method to check whether the game has ended.
        //
        // usePlayer -> TRUE to check the position with the player to move,
        //              FALSE to check it with the computer to move.
        //
        // Return type: boolean -> TRUE if the game goes on
        //                         FALSE if the game is over
        //
        Button colorButton;
        // The native flag is the color of the side to move. It is the player's color when
        // usePlayer is true and the computer's when it is false.
        switch (checkStatus(board.getBoard(), playerColor == usePlayer)) {

            // No winner yet:
            case 0:
                return true;

            // Stalemate
            case 1:
                colorButton = (Button) findViewById(R.id.playerColor);
                colorButton.setTextColor(Color.RED);
                colorButton.setBackgroundColor(Color.YELLOW);
                colorButton.setText(R.string.stalemate);
                onGameFinish();
                onGameTie();
                break;
            // Checkmate
            case 2:
                colorButton = (Button) findViewById(R.id.playerColor);
                colorButton.setTextColor(Color.RED);
                colorButton.setBackgroundColor(Color.YELLOW);
                colorButton.setText(R.string.checkmate);
                onGameFinish();
                // Checkmate with the player to move means the player lost.
                if (usePlayer) onGameLose();
                else onGameWin();
                break;
            // Insufficient material
            case 3:
                colorButton = (Button) findViewById(R.id.playerColor);
                colorButton.setTextColor(Color.RED);
                colorButton.setBackgroundColor(Color.YELLOW);
                colorButton.setText(R.string.material);
                onGameFinish();
                onGameTie();
                break;
            // Threefold repetition
            case 4:
                colorButton = (Button) findViewById(R.id.playerColor);
                colorButton.setTextColor(Color.RED);
                colorButton.setBackgroundColor(Color.YELLOW);
                colorButton.setText(R.string.repetition);
                onGameFinish();
                onGameTie();
                break;
            // No capture or pawn move
            case 5:
                colorButton = (Button) findViewById(R.id.playerColor);
                colorButton.setTextColor(Color.RED);
                colorButton.setBackgroundColor(Color.YELLOW);
                colorButton.setText(R.string.no_capture);
                onGameFinish();
                onGameTie();
                break;
            default:
                break;
        }

        // Reached by every game-ending status and by any unknown code.
        return false;
    }// End 'checkForMates' method

    public void getHint(View view) {
        if (canGetHint()) {
            // Only one hint search runs at a time, because hintTask stays set until its result
            // arrives.
            if (hintTask == null)
                new HighlightHint().execute(1);
        }

    }

    protected boolean canGetHint() {
        return true;
    }

    protected abstract boolean canRestart();


    // ****************************************
    // NATIVE CODE:

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native int getBestMove(int[] board, boolean playerColor, int profile);

    public native int checkStatus(int[] board, boolean playerTurn);

    public native void initGame();

    public native double setProperty(String property, double value, int profile);

    // Class for getting best move in background:
    private class HighlightHint extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            hintTask = this;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Searches for the player's own color with the hint settings of profile 1.
            return getBestMove(board.getBoard(), playerColor, params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            hintTask = null;
            // The suggested move is only highlighted, not played.
            board.highlightMove(result);
        }
    }// End 'HighlightHint' nested class

}// End 'ChessGame' class
