/*
 * Robolectric tests drive the puzzle and tutorial screens by tapping board squares and clicking
 * buttons. They then compare each BoardFragment's board array with positions read from the raw
 * puzzles, moves and boards resources. The puzzle helper builds the expected array: either the
 * start position or, with solved set, the position after every listed move is played. Puzzle tests
 * go through launchPuzzles, so their solutions finish at once. The tutorial tests check that each
 * demo board accepts a move, that both pawn kinds become queens, and that the game buttons open
 * AIChessGame with a player name.
 */
package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;
import com.lorlano.mcknight.losalamoschess.chessboard.MovesReader;
import com.lorlano.mcknight.losalamoschess.chessboard.Piece;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

public class PuzzleTutorialTest extends AppTestBase {

    /**
     * Board entries are Piece ordinals, with 0 for an empty square. The moves reader is walked to
     * its end only when solved is set, so the same helper gives either a puzzle's start or its
     * final position.
     */
    static int[] puzzle(PuzzleActivity activity, int n, boolean solved) {
        int[] board = new BoardReader(activity.getResources().openRawResource(R.raw.puzzles), "Puzzle" + n).getBoard();
        MovesReader moves = new MovesReader(activity.getResources().openRawResource(R.raw.moves), "Puzzle" + n);
        while (solved && moves.hasNext()) play(board, moves.getNext());
        return board;
    }

    /** Plays a solution out at once: the test's clock does not wait out the pauses between its moves. */
    static PuzzleActivity launchPuzzles() {
        // Each async task now runs on the calling thread, so its work is done before the call that
        // queued it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return launch(PuzzleActivity.class, null, null);
    }

    static BoardFragment board(PuzzleActivity activity) {
        return (BoardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.board);
    }

    @Test
    public void findingTheFirstMovePlaysTheSolution() {
        PuzzleActivity activity = launchPuzzles();
        BoardFragment board = board(activity);
        // The activity opens on Puzzle2, with White to move.
        assertArrayEquals(puzzle(activity, 2, false), board.getBoardBundle());
        assertEquals("White", text(activity, R.id.playerColor));
        // Puzzle2 opens with Qd5-b5.
        tap(board, 27);
        tap(board, 25);
        assertEquals("Correct!", text(activity, R.id.playerColor));
        int[] solved = puzzle(activity, 2, true);
        await(() -> Arrays.equals(solved, board.getBoardBundle()));
    }

    @Test
    public void aWrongMoveCanBeRetriedAndPuzzlesWrap() {
        PuzzleActivity activity = launchPuzzles();
        BoardFragment board = board(activity);
        Button next = activity.findViewById(R.id.nextButton);
        tap(board, 27);
        tap(board, 26);
        assertEquals("Incorrect.", text(activity, R.id.playerColor));
        assertEquals("Retry", next.getText().toString());
        // A wrong move locks the board until Retry is clicked. Retry restores the same start
        // position and turns the button back to Next Puzzle.
        assertFalse(board.isPlayerTurn());
        next.performClick();
        assertArrayEquals(puzzle(activity, 2, false), board.getBoardBundle());
        assertEquals("Next Puzzle", next.getText().toString());
        assertTrue(board.isPlayerTurn());

        int count = activity.getResources().getInteger(R.integer.num_puzzles);
        for (int i = 1; i <= count; i++) {
            next.performClick();
            // Clicks advance from Puzzle2 and wrap: if count were 5, clicks 1 to 5 expect puzzles
            // 3, 4, 5, 1 and 2, so the last click returns to the first puzzle seen.
            assertArrayEquals(puzzle(activity, (i + 1) % count + 1, false), board.getBoardBundle());
        }
    }

    @Test
    public void showSolutionPlaysItForBlack() {
        PuzzleActivity activity = launchPuzzles();
        // Start moves on to Puzzle3, where the player has Black.
        activity.start(null);
        assertEquals("Black", text(activity, R.id.playerColor));
        activity.showSolution(null);
        int[] solved = puzzle(activity, 3, true);
        await(() -> Arrays.equals(solved, board(activity).getBoardBundle()));
    }

    @Test
    public void tutorialBoardsArePlayable() {
        TutorialActivity tutorial = launch(TutorialActivity.class, null, null);
        int[] demos = {R.id.demo1, R.id.demo2, R.id.demo3, R.id.demo4, R.id.demo5, R.id.demo6, R.id.demo7};
        for (int i = 0; i < demos.length; i++) {
            BoardFragment board = (BoardFragment) tutorial.getSupportFragmentManager().findFragmentById(demos[i]);
            int[] demo = new BoardReader(tutorial.getResources().openRawResource(R.raw.boards), "Demo" + (i + 1)).getBoard();
            assertArrayEquals(demo, board.getBoardBundle());
            int piece = 35;
            while (demo[piece] == 0 || Piece.values()[demo[piece]].getGameColor()) piece--;
            tap(board, piece);
            List<Integer> targets = lit(board);
            assertFalse(targets.isEmpty());
            tap(board, targets.get(0));
            // The chosen piece must now stand on the first lit target, and the board must still
            // accept a move.
            assertEquals(demo[piece], board.getBoardBundle()[targets.get(0)]);
            assertTrue(board.isPlayerTurn());
        }
        tutorial.carelessGame(null);
        assertEquals("Careless", assertOpens(tutorial, AIChessGame.class).getStringExtra("player_name"));
        tutorial.evenGame(null);
        assertEquals("Even", assertOpens(tutorial, AIChessGame.class).getStringExtra("player_name"));
    }

    @Test
    public void pawnsOfBothKindsPromoteToQueens() {
        TutorialActivity tutorial = launch(TutorialActivity.class, null, null);
        BoardFragment board = (BoardFragment) tutorial.getSupportFragmentManager().findFragmentById(R.id.demo1);
        // Kings go on 0 and 11, a plain pawn on 26 and a super pawn on 28; the taps below move the
        // pawns to 32 and 35.
        board.setupBoard(GameTest.position(0, Piece.WHITE_KING.ordinal(), 26, Piece.WHITE_PAWN.ordinal(),
                28, Piece.WHITE_SUPER_PAWN.ordinal(), 11, Piece.BLACK_KING.ordinal()));
        board.unlockPlayer();
        tap(board, 26);
        tap(board, 32);
        tap(board, 28);
        tap(board, 35);
        assertEquals(Piece.WHITE_QUEEN.ordinal(), board.getBoardBundle()[32]);
        assertEquals(Piece.WHITE_QUEEN.ordinal(), board.getBoardBundle()[35]);
    }
}
