/*
 * Drives ExtrasActivity, the crazy-board screen and the challenge screens, checking which activity
 * each action starts and with what extras. Crazy boards and the code screens ask about ads first.
 * Once an answer is stored, later launches open at once, which the tests prove by an unchanged
 * count of shown dialogs. Challenge progress lives in the ChallengeGame.UNLOCK_VALUE preference.
 */
package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlano.mcknight.losalamoschess.chessboard.BoardReader;
import com.lorlano.mcknight.losalamoschess.multiplayer.EnterCodeActivity;
import com.lorlano.mcknight.losalamoschess.multiplayer.GetCodeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtrasTest extends AppTestBase {

    @Test
    public void extrasOpenTheirScreensThroughTheAdsDialog() {
        ExtrasActivity extras = launch(ExtrasActivity.class, null, null);
        // The buttons are the children of the content view's first child, read in layout order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) extras.findViewById(android.R.id.content)).getChildAt(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) words.add(((Button) buttons.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Credits", "Crazy Boards", "Challenges", "Puzzles", "Two Players", "Enter Code", "Get Code"), words);
        buttons.getChildAt(words.indexOf("Credits")).performClick();
        assertOpens(extras, CreditsActivity.class);
        extras.launchPuzzles(null);
        assertOpens(extras, PuzzleActivity.class);

        // crazyGame starts nothing until the ads dialog is answered; the positive answer stores
        // permission and then opens the crazy boards.
        extras.crazyGame(null);
        assertNull(shadowOf(extras).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean(MainActivity.HAS_AD_PERMISSION, false));
        assertOpens(extras, AwesomeActivity.class);
        // Challenges and two-player games then open with no new dialog, shown by the count staying
        // at its earlier value.
        int shown = dialogs();
        extras.launchChallenges(null);
        assertOpens(extras, ChallengeActivity.class);
        extras.launchSharedGame(null);
        assertEquals("Standard", assertOpens(extras, SharedChessGame.class).getStringExtra("board_name"));
        assertEquals(shown, dialogs());
    }

    @Test
    public void codeScreensNeedThePersistentIdThenTheAdsAnswer() {
        ExtrasActivity extras = launch(ExtrasActivity.class, null, null);
        // Declining the first dialog opens nothing and is not remembered, since the next attempt
        // shows a second dialog.
        extras.launchEnterCode(null);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(extras).getNextStartedActivity());

        extras.launchEnterCode(null);
        assertEquals(2, dialogs());
        // Accepting it brings up the ads dialog, and refusing that still opens the code screen
        // with false stored.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, dialogs());
        press(DialogInterface.BUTTON_NEGATIVE);
        // A default of true makes the check prove that false was written, not merely that the key
        // is absent.
        assertFalse(prefs().getBoolean(MainActivity.HAS_AD_PERMISSION, true));
        assertOpens(extras, EnterCodeActivity.class);

        extras.launchGetCode(null);
        assertOpens(extras, GetCodeActivity.class);
        // With both answers given, Get Code opens at once and the dialog count stays at 3.
        assertEquals(3, dialogs());
    }

    @Test
    public void crazyBoardsOpenWithTheChallengesWon() {
        // An unlock value of 1 leaves four crazy buttons visible and the last two invisible.
        prefs().edit().putInt(ChallengeGame.UNLOCK_VALUE, 1).commit();
        AwesomeActivity awesome = launch(AwesomeActivity.class, null, null);
        int[] buttons = {R.id.crazy1, R.id.crazy2, R.id.crazy3, R.id.crazy4, R.id.crazy5, R.id.crazy6};
        for (int i = 0; i < 6; i++)
            assertEquals(i < 4 ? View.VISIBLE : View.INVISIBLE, awesome.findViewById(buttons[i]).getVisibility());
        awesome.findViewById(R.id.crazy4).performClick();
        Intent intent = assertOpens(awesome, AIChessGame.class);
        assertEquals("Awesome", intent.getStringExtra("player_name"));
        assertEquals("Crazy4", intent.getStringExtra("board_name"));

        AIChessGame game = launch(AIChessGame.class, "Awesome", "Crazy4");
        int[] crazy4 = new BoardReader(game.getResources().openRawResource(R.raw.boards), "Crazy4").getBoard();
        // The game's board bundle equals the ordinals stored under Crazy4, so the board name in
        // the intent picks the layout.
        assertArrayEquals(crazy4, game.board.getBoardBundle());
    }

    @Test
    public void aWonChallengeRevealsTheNext() {
        // The controller is kept so the list can be paused and resumed after the win to redraw its
        // buttons.
        ActivityController<ChallengeActivity> list = controller(ChallengeActivity.class, null, null).setup();
        ChallengeActivity challenges = list.get();
        assertEquals(View.VISIBLE, challenges.findViewById(R.id.challenge1).getVisibility());
        assertEquals(View.INVISIBLE, challenges.findViewById(R.id.challenge2).getVisibility());
        challenges.findViewById(R.id.challenge1).performClick();
        Intent intent = assertOpens(challenges, ChallengeGame.class);
        assertEquals("Challenge", intent.getStringExtra("player_name"));
        assertEquals("Challenge1", intent.getStringExtra("board_name"));

        ChallengeGame game = org.robolectric.Robolectric.buildActivity(ChallengeGame.class, intent).setup().get();
        // A challenge fixes the player as White: playerColor is false and switchColors leaves it
        // so.
        assertFalse(game.playerColor);
        game.switchColors(game.findViewById(R.id.playerColor));
        assertFalse(game.playerColor);
        int[] challenge1 = new BoardReader(game.getResources().openRawResource(R.raw.boards), "Challenge1").getBoard();
        assertArrayEquals(challenge1, game.board.getBoardBundle());

        game.start(game.findViewById(R.id.startButton));
        GameTest.mateInOne(game);
        // Winning the first challenge raises the unlock value from its default of 0 to 1.
        assertEquals(1, prefs().getInt(ChallengeGame.UNLOCK_VALUE, 0));
        list.pause().resume();
        assertEquals(View.VISIBLE, challenges.findViewById(R.id.challenge2).getVisibility());

        prefs().edit().putInt(ChallengeGame.UNLOCK_VALUE, 3).commit();
        ChallengeGame replay = org.robolectric.Robolectric.buildActivity(ChallengeGame.class, intent).setup().get();
        replay.start(null);
        GameTest.mateInOne(replay);
        // With the value already at 3, winning challenge 1 again leaves it at 3 rather than
        // setting it to 1.
        assertEquals(3, prefs().getInt(ChallengeGame.UNLOCK_VALUE, 0));
    }
}
