/*
 * Tests the engine through an AIChessGame opened with the player and board names Standard. It
 * covers legal moves from the board fragment, checkStatus, search through setProperty and
 * getBestMove, and the raw-resource readers. Boards have 36 entries indexed row times six plus
 * column, and a move is destination times 36 plus source. checkStatus remembers earlier boards
 * until initGame is called.
 */
package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;
import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;
import com.lorlano.mcknight.losalamoschess.chessboard.MovesReader;
import com.lorlano.mcknight.losalamoschess.chessboard.Piece;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineTest extends AppTestBase {

    /** Conversion values in board order, from square and value pairs. */
    static int[] values(int... pairs) {
        return GameTest.position(pairs);
    }

    /**
     * BoardReader gives Piece ordinals, while these engine calls are fed conversion values, so
     * each square's ordinal is looked up in Piece.values() and replaced.
     */
    static int[] converted(int[] ordinals) {
        int[] board = new int[36];
        for (int i = 0; i < 36; i++) board[i] = Piece.values()[ordinals[i]].getConversion();
        return board;
    }

    /**
     * Fills the board's legal-move list for one square and drains it until getNextLegalMove
     * returns -1. The result is sorted so expectations can be written in ascending order.
     */
    static List<Integer> moves(BoardFragment board, int[] position, int square) {
        board.computeLegalMoves(position, square);
        List<Integer> squares = new ArrayList<>();
        for (int s; (s = board.getNextLegalMove()) != -1; ) squares.add(s);
        squares.sort(null);
        return squares;
    }

    static AIChessGame game() {
        return launch(AIChessGame.class, "Standard", "Standard");
    }

    @Test
    public void eachPieceMovesByItsRules() {
        BoardFragment b = game().board;
        // Pawns: forward onto an empty square, diagonally forward to capture; Black goes down.
        assertEquals(Arrays.asList(15), moves(b, values(8, 2, 14, 11, 15, 7), 8));
        // With 14 now empty the pawn may also push there, while the piece on 13 is left alone and
        // 15 is still taken.
        assertEquals(Arrays.asList(14, 15), moves(b, values(8, 2, 13, 6, 15, 7), 8));
        assertEquals(Arrays.asList(21), moves(b, values(27, 3), 27));
        // Super pawn: any of the three squares ahead but its own side's.
        assertEquals(Arrays.asList(14, 15), moves(b, values(8, 4, 13, 6, 15, 7), 8));
        assertEquals(Arrays.asList(8, 13), moves(b, values(0, 6), 0));
        assertEquals(Arrays.asList(0, 4, 7, 9, 19, 21, 24), moves(b, values(14, 8, 28, 2), 14));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), moves(b, values(0, 10, 6, 2), 0));
        assertEquals(Arrays.asList(7, 8, 13, 14, 21, 28, 35), moves(b, values(0, 12), 0));
        assertEquals(Arrays.asList(1, 6, 7, 14, 21, 28, 35), moves(b, values(0, 14, 12, 2, 2, 10), 0));
        assertEquals(Arrays.asList(1, 6, 7, 8, 13, 14, 21, 28, 35), moves(b, values(0, 16, 12, 2, 2, 10), 0));
        // No move into check, and a pinned rook stays on its file.
        assertEquals(Arrays.asList(6), moves(b, values(0, 18, 31, 11), 0));
        // Steps of 6 keep the piece on its file: 12 and 18, then 24, where the pinning piece
        // stands and can be taken.
        assertEquals(Arrays.asList(12, 18, 24), moves(b, values(0, 18, 6, 10, 24, 11), 6));
    }

    @Test
    public void statusCountsRepetitionsAndQuietMovesUntilInitGame() {
        AIChessGame game = game();
        int[] start = game.board.getBoard();
        game.initGame();
        assertEquals(0, game.checkStatus(start, false));
        assertEquals(0, game.checkStatus(start, true));
        assertEquals(0, game.checkStatus(start, false));
        // This is the third time start is seen with false, so 4 is returned here. Had the call
        // with true counted towards it, 4 would have come one call sooner.
        assertEquals(4, game.checkStatus(start, false));
        game.initGame();
        assertEquals(0, game.checkStatus(start, false));

        // Rooks wander: 101 different boards with no capture and no pawn move.
        int[] white = {2, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17};
        int[] black = {19, 20, 21, 22, 23, 25, 26, 27, 28, 29};
        game.initGame();
        // i / 10 runs 0 to 10 and i % 10 runs 0 to 9, so all 101 boards differ and the flag
        // alternates with i. Only the call for i = 100 reports 5.
        for (int i = 0; i <= 100; i++)
            assertEquals(i == 100 ? 5 : 0, game.checkStatus(
                    values(0, 18, 35, 19, white[i / 10], 10, black[i % 10], 11), i % 2 == 1));
        assertEquals(3, game.checkStatus(values(0, 18, 35, 19, 14, 8), false));
        assertEquals(0, game.checkStatus(values(0, 18, 35, 19, 14, 2), false));
    }

    @Test
    public void searchFindsMatesAndFollowsItsProfile() {
        AIChessGame game = game();
        int[] backRank = values(0, 10, 2, 18, 34, 19, 27, 3, 28, 3, 29, 3);
        game.setProperty("noise", 0, 0);
        game.setProperty("depth", 1, 0);
        // setProperty returns the value it now holds, a floating type, hence the zero tolerance.
        assertEquals(1, game.setProperty("depth", 1, 0), 0);
        // 0 + 30 * 36 is 1080: move % 36 gives source 0 and move / 36 gives destination 30.
        assertEquals(0 + 30 * 36, game.getBestMove(backRank, false, 0));

        int[] puzzle = converted(new BoardReader(game.getResources().openRawResource(R.raw.puzzles), "Puzzle1").getBoard());
        int mateInTwo = new MovesReader(game.getResources().openRawResource(R.raw.moves), "Puzzle1").getNext();
        // Only profile slot 1 gets depth 3, so only a search with slot 1 finds the two-move mate,
        // while slot 0 still searches at depth 1.
        game.setProperty("depth", 3, 1);
        assertEquals(mateInTwo, game.getBestMove(puzzle, false, 1));
        assertNotEquals(mateInTwo, game.getBestMove(puzzle, false, 0));
        // No legal move: stalemated Black.
        assertEquals(0, game.getBestMove(values(19, 14, 32, 18, 30, 19), true, 0));
    }

    @Test
    public void everyPuzzleSolutionIsLegalAndMates() {
        AIChessGame game = game();
        int count = game.getResources().getInteger(R.integer.num_puzzles);
        for (int n = 1; n <= count; n++) {
            int[] board = converted(new BoardReader(game.getResources().openRawResource(R.raw.puzzles), "Puzzle" + n).getBoard());
            MovesReader moves = new MovesReader(game.getResources().openRawResource(R.raw.moves), "Puzzle" + n);
            boolean mover = false;
            int played = 0;
            while (moves.hasNext()) {
                int move = moves.getNext();
                // Each listed move must be legal from the board as played so far, with its source
                // at move % 36 and destination at move / 36.
                assertTrue("Puzzle" + n, moves(game.board, board, move % 36).contains(move / 36));
                mover = board[move % 36] % 2 == 1;
                play(board, move);
                played++;
            }
            assertTrue(played >= 3);
            game.initGame();
            // A fresh initGame keeps earlier puzzles out of the history, and status is asked for
            // the side that did not make the last move.
            assertEquals("Puzzle" + n, 2, game.checkStatus(board, !mover));
        }
    }

    @Test
    public void readersTakeOnlyTheLinesUnderTheirHeader() {
        String data = "*A\n1:2\nx:3\n*B\n4:5\n6\n*BB\n7:8\n";
        // Header matching is exact, so "B" skips the *BB section. Each value under *B fills the
        // next square, 4:5 giving two and 6 one, and the rest stay 0.
        int[] board = new BoardReader(new ByteArrayInputStream(data.getBytes()), "B").getBoard();
        assertEquals(Arrays.asList(4, 5, 6, 0), Arrays.asList(board[0], board[1], board[2], board[3]));
        MovesReader moves = new MovesReader(new ByteArrayInputStream(data.getBytes()), "BB");
        assertEquals(7, moves.getNext());
        assertEquals(8, moves.getNext());
        assertFalse(moves.hasNext());
        // ProfileReader splits each line at the colon into a property name kept as text and a
        // number, so x:3 gives "x" and 3.
        ProfileReader profile = new ProfileReader(new ByteArrayInputStream(data.getBytes()), "A");
        assertEquals("1", profile.nextProperty());
        assertEquals(2, profile.nextValue(), 0);
        assertEquals("x", profile.nextProperty());
        assertEquals(3, profile.nextValue(), 0);
        assertFalse(profile.hasNext());
    }
}
