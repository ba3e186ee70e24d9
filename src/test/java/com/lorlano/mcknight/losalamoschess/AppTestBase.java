package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: every test runs in one Robolectric sandbox, as the engine loads once. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void loadEngine() throws Exception {
        // As in the app, where the launcher activity loads native-lib.
        Class.forName(MainActivity.class.getName(), true, MainActivity.class.getClassLoader());
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> type, String player, String board) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (player != null) intent.putExtra("player_name", player);
        if (board != null) intent.putExtra("board_name", board);
        return Robolectric.buildActivity(type, intent);
    }

    static <T extends Activity> T launch(Class<T> type, String player, String board) {
        return controller(type, player, board).setup().get();
    }

    /** A game in which the player has White and has pressed Start. */
    static <T extends ChessGame> T whiteGame(Class<T> type, String player, String board) {
        T game = launch(type, player, board);
        if (game.playerColor) game.switchColors(game.findViewById(R.id.playerColor));
        game.start(game.findViewById(R.id.startButton));
        return game;
    }

    static Intent assertOpens(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, while background tasks run. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Taps the square at a display index, as the board lays them out. */
    static void tap(BoardFragment board, int display) {
        square(board, display).performClick();
    }

    /** The button shown at a display index: row 0 at the bottom. */
    static Button square(BoardFragment board, int display) {
        LinearLayout rows = (LinearLayout) board.getView();
        return (Button) ((LinearLayout) rows.getChildAt(5 - display / 6)).getChildAt(display % 6);
    }

    static List<Integer> lit(BoardFragment board) {
        List<Integer> squares = new ArrayList<>();
        boolean[] bundle = board.getHighlightBundle();
        for (int i = 0; i < bundle.length; i++) if (bundle[i]) squares.add(i);
        return squares;
    }

    /** Moves a piece on a board array, as a move that promotes nothing. */
    static void play(int[] board, int move) {
        board[move / 36] = board[move % 36];
        board[move % 36] = 0;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
