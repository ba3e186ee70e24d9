/*
 * Plays games through the activities' board UI: it taps squares by display index, awaits
 * background engine replies, and reads the status label and start button. position builds an
 * ordinal board from square and ordinal pairs. assertEnds installs one, unlocks the player, plays
 * a move and expects the given end status with the board locked.
 */
package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class GameTest extends AppTestBase {

    /** Piece ordinals in board order, from square and ordinal pairs. */
    static int[] position(int... pairs) {
        int[] board = new int[36];
        for (int i = 0; i < pairs.length; i += 2) board[pairs[i]] = pairs[i + 1];
        return board;
    }

    /** White to play Ra1-a6 mate: WR a1, WK c1, BK e6, black pawns d5 e5 f5. */
    static void mateInOne(ChessGame game) {
        // Square 30 is row 5, column 0, so the rook runs the whole first file from square 0.
        assertEnds(game, position(0, 3, 2, 5, 34, 10, 27, 6, 28, 6, 29, 6), 0, 30, R.string.checkmate);
    }

    static void assertEnds(ChessGame game, int[] position, int from, int to, int status) {
        game.board.setupBoard(position);
        // unlockPlayer lets the two taps be taken as the player's move, and idle lets posted work
        // finish before the labels are read.
        game.board.unlockPlayer();
        tap(game.board, from);
        tap(game.board, to);
        idle();
        assertEquals(game.getString(status), text(game, R.id.playerColor));
        assertEquals("Game Over", text(game, R.id.startButton));
        assertFalse(game.board.isPlayerTurn());
    }

    static int[] standard(ChessGame game) {
        return new BoardReader(game.getResources().openRawResource(R.raw.boards), "Standard").getBoard();
    }

    @Test
    public void playerMovesAndTheComputerReplies() {
        AIChessGame game = whiteGame(AIChessGame.class, "Standard", "Standard");
        BoardFragment board = game.board;
        tap(board, 1);
        assertEquals(Arrays.asList(12, 14), lit(board));
        tap(board, 8);
        assertEquals(Arrays.asList(14), lit(board));
        tap(board, 14);
        // The move hands the turn to the engine, which replies in the background; await idles
        // until the player has the turn again.
        assertFalse(board.isPlayerTurn());
        int[] before = board.getBoard();
        await(board::isPlayerTurn);
        int[] after = board.getBoard();
        int source = -1, destination = -1, changed = 0;
        // A non-promoting reply changes exactly two squares, the emptied source and the
        // destination, which also holds for a capture.
        for (int i = 0; i < 36; i++) {
            if (before[i] == after[i]) continue;
            changed++;
            if (after[i] == 0) source = i;
            else destination = i;
        }
        assertEquals(2, changed);
        // The moved piece has an odd value, keeps it at its destination, and must be among the
        // legal moves from its source.
        assertEquals(1, before[source] % 2);
        assertEquals(before[source], after[destination]);
        assertTrue(EngineTest.moves(board, before, source).contains(destination));
    }

    @Test
    public void oldAndroidShowsEachPieceOnItsOwnSquare() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 19 by reflection so the board draws pieces as text such as wR; the
        // finally block restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            AIChessGame game = whiteGame(AIChessGame.class, "Standard", "Standard");
            assertEquals("wR", square(game.board, 0).getText().toString());
            assertEquals("bK", square(game.board, 33).getText().toString());
            tap(game.board, 1);
            assertEquals(Color.BLUE, square(game.board, 12).getCurrentTextColor());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void colourSwapsOnlyBeforeTheStartAndRestartResetsTheGame() {
        AIChessGame game = launch(AIChessGame.class, "Standard", "Standard");
        View colour = game.findViewById(R.id.playerColor);
        boolean chosen = game.playerColor;
        // Before Start a switch flips playerColor, and the label reads Black when it is true.
        game.switchColors(colour);
        assertEquals(!chosen, game.playerColor);
        assertEquals(game.playerColor ? "Black" : "White", text(game, R.id.playerColor));
        if (game.playerColor) game.switchColors(colour);
        game.start(null);
        game.switchColors(colour);
        assertFalse(game.playerColor);

        int[] board = game.board.getBoard();
        // Two sightings of the start board are recorded, one short of a repetition, so the restart
        // must clear them.
        game.checkStatus(board, false);
        game.checkStatus(board, false);
        tap(game.board, 8);
        tap(game.board, 14);
        await(game.board::isPlayerTurn);
        // Start on a running game restarts it: the Standard board returns, the button reads Start,
        // and checkStatus sees the start board as new.
        game.start(null);
        assertArrayEquals(standard(game), game.board.getBoardBundle());
        assertEquals("Start", text(game, R.id.startButton));
        assertEquals(0, game.checkStatus(board, false));
    }

    @Test
    public void gamesEndWithTheirStatus() {
        mateInOne(whiteGame(AIChessGame.class, "Standard", "Standard"));
        // Qb1-b4 leaves the black king on a6 no move.
        assertEnds(whiteGame(AIChessGame.class, "Standard", "Standard"),
                position(1, 4, 32, 5, 30, 10), 1, 19, R.string.stalemate);
        // Nb3xd4 leaves king and knight against king.
        assertEnds(whiteGame(AIChessGame.class, "Standard", "Standard"),
                position(0, 5, 13, 2, 35, 10, 21, 8), 13, 21, R.string.material);
    }

    @Test
    public void rotationKeepsTheGame() {
        ActivityController<AIChessGame> controller = controller(AIChessGame.class, "Standard", "Standard").setup();
        AIChessGame game = controller.get();
        // The player takes Black, so the engine moves first and await waits for its reply before
        // the tap.
        if (!game.playerColor) game.switchColors(game.findViewById(R.id.playerColor));
        game.start(null);
        await(game.board::isPlayerTurn);
        // Display index 9, written as 35 - 26, is tapped so that highlights exist to compare after
        // recreation.
        tap(game.board, 35 - 26);
        int[] board = game.board.getBoardBundle();
        List<Integer> highlights = lit(game.board);

        // recreate rebuilds the activity as on rotation, and the board, highlights, colour, turn
        // and button text must come back.
        AIChessGame rotated = controller.recreate().get();
        assertArrayEquals(board, rotated.board.getBoardBundle());
        assertEquals(highlights, lit(rotated.board));
        assertTrue(rotated.playerColor);
        assertTrue(rotated.board.isPlayerTurn());
        assertEquals("Restart", text(rotated, R.id.startButton));

        rotated.switchColors(null);
        mateInOne(rotated);
        // An ended game also survives recreation: the checkmate label stays and the board stays
        // locked.
        rotated = controller.recreate().get();
        assertEquals(rotated.getString(R.string.checkmate), text(rotated, R.id.playerColor));
        assertFalse(rotated.board.isPlayerTurn());
    }

    @Test
    public void hintShowsTheHintProfilesMove() {
        AIChessGame game = whiteGame(AIChessGame.class, "Careless", "Standard");
        // The hint is computed in the background, so the test waits until two squares are lit.
        game.getHint(null);
        await(() -> lit(game.board).size() == 2);
        // The hint uses profile slot 1. lit lists squares in ascending order, so this also expects
        // the source below the destination.
        int move = game.getBestMove(game.board.getBoard(), false, 1);
        assertEquals(Arrays.asList(move % 36, move / 36), lit(game.board));
    }

    @Test
    public void adsLoadOnlyForAnOnlineAdultWhoAllowedThem() {
        assertEquals(View.GONE, launch(AIChessGame.class, "Standard", "Standard").findViewById(R.id.adView).getVisibility());
        prefs().edit().putBoolean(MainActivity.HAS_ACCEPTED, true).putBoolean(MainActivity.HAS_AD_PERMISSION, true).commit();
        assertEquals(View.VISIBLE, launch(AIChessGame.class, "Standard", "Standard").findViewById(R.id.adView).getVisibility());

        ActivityController<AIChessGame> offline = controller(AIChessGame.class, "Standard", "Standard");
        // The controller is not yet set up, so the shadow can report no active network before
        // onCreate runs; the ad view then stays gone.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, offline.setup().get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void twoPlayersTakeTurnsUntilARepetition() {
        SharedChessGame game = launch(SharedChessGame.class, null, "Standard");
        View colour = game.findViewById(R.id.playerColor);
        game.switchColors(colour);
        assertFalse(game.playerColor);
        game.start(null);
        // Knights b1-a3, b6-a4, a3-b1, a4-b6, over and over.
        int[][] moves = {{1, 12}, {31, 18}, {12, 1}, {18, 31}};
        for (int i = 0; i < 9; i++) {
            // playerColor flips after every move, naming the side to move.
            assertEquals(i % 2 == 1, game.playerColor);
            tap(game.board, i % 2 == 0 ? 8 : 26);
            assertNotEquals(Arrays.asList(), lit(game.board));
            // Tapping a piece of the side not to move clears the selection and lights nothing.
            tap(game.board, i % 2 == 0 ? 26 : 8);
            assertEquals(Arrays.asList(), lit(game.board));
            tap(game.board, moves[i % 4][0]);
            tap(game.board, moves[i % 4][1]);
        }
        // The position after the first move recurs after moves 5 and 9, a third time. The lit
        // check on the ninth pass shows the game was still running before that move.
        assertEquals(game.getString(R.string.repetition), text(game, R.id.playerColor));
        assertFalse(game.board.isPlayerTurn());
    }
}
