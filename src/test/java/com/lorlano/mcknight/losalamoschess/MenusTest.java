/*
 * Checks the start screen and both main menus. The age question routes to the child or adult menu
 * and remembers an adult. Adult game buttons ask about ads once before opening an AIChessGame with
 * a profile and the Standard board, and child game buttons open without any dialog. The text and
 * code screens show and keep their content.
 */
package com.lorlano.mcknight.losalamoschess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorlano.mcknight.losalamoschess.multiplayer.EnterCodeActivity;
import com.lorlano.mcknight.losalamoschess.multiplayer.GetCodeActivity;

import org.junit.Test;

public class MenusTest extends AppTestBase {

    /** Presses each game button by the name the layout calls it by. */
    static void assertOpensEachOpponent(Activity menu) throws Exception {
        // Each handler is found by name through reflection and called with a null view, so both
        // menu classes share one check. The arrays pair handler and profile by index, such as
        // prophetGame with Zenith.
        String[] games = {"standardGame", "backboneGame", "doubterGame", "prophetGame", "defenderGame", "aggressorGame"};
        String[] opponents = {"Standard", "Backbone", "Doubter", "Zenith", "Confident", "Tactician"};
        for (int i = 0; i < games.length; i++) {
            menu.getClass().getMethod(games[i], View.class).invoke(menu, (Object) null);
            Intent game = assertOpens(menu, AIChessGame.class);
            assertEquals(opponents[i], game.getStringExtra("player_name"));
            assertEquals("Standard", game.getStringExtra("board_name"));
        }
    }

    @Test
    public void firstScreenAsksForAgeAndRemembersAnAdult() {
        MainActivity main = launch(MainActivity.class, null, null);
        main.noAnswer(null);
        assertOpens(main, MainMenuChild.class);
        main.launchPrivacy(null);
        assertOpens(main, PrivacyPolicyActivity.class);
        // An adult answer is stored, opens the adult menu and finishes the start screen.
        main.launchAdult(null);
        assertTrue(prefs().getBoolean(MainActivity.HAS_ACCEPTED, false));
        assertOpens(main, MainMenuAdult.class);
        assertTrue(main.isFinishing());

        // With the answer stored, a new start screen skips the question and goes to the adult
        // menu.
        MainActivity again = launch(MainActivity.class, null, null);
        assertOpens(again, MainMenuAdult.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void adultGamesAskForAdsOnceThenOpenTheOpponent() throws Exception {
        MainMenuAdult menu = launch(MainMenuAdult.class, null, null);
        menu.prophetGame(null);
        // The neutral button opens the privacy policy, starts no game and stores no ad answer.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertOpens(menu, PrivacyPolicyActivity.class);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(prefs().contains(MainActivity.HAS_AD_PERMISSION));

        menu.prophetGame(null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean(MainActivity.HAS_AD_PERMISSION, false));
        Intent game = assertOpens(menu, AIChessGame.class);
        assertEquals("Zenith", game.getStringExtra("player_name"));
        assertEquals("Standard", game.getStringExtra("board_name"));

        // With permission stored, every opponent opens without adding a dialog.
        int shown = dialogs();
        assertOpensEachOpponent(menu);
        assertEquals(shown, dialogs());
        menu.launchExtras(null);
        assertOpens(menu, ExtrasActivity.class);
        menu.launchLearn(null);
        assertOpens(menu, TutorialActivity.class);
    }

    @Test
    public void refusingAdsStillOpensTheGame() {
        MainMenuAdult menu = launch(MainMenuAdult.class, null, null);
        menu.aggressorGame(null);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Refusing stores false, which a default of true proves was written, and the game still
        // opens.
        assertFalse(prefs().getBoolean(MainActivity.HAS_AD_PERMISSION, true));
        assertEquals("Tactician", assertOpens(menu, AIChessGame.class).getStringExtra("player_name"));
    }

    @Test
    public void childGamesOpenWithoutAsking() throws Exception {
        MainMenuChild menu = launch(MainMenuChild.class, null, null);
        assertOpensEachOpponent(menu);
        // Child games show no dialog at all.
        assertEquals(0, dialogs());
        menu.launchLearn(null);
        assertOpens(menu, TutorialActivity.class);
        menu.launchPrivacy(null);
        assertOpens(menu, PrivacyPolicyActivity.class);
    }

    @Test
    public void textScreensShowTheirText() {
        assertTrue(text(launch(PrivacyPolicyActivity.class, null, null), R.id.privacy_policy_text).contains("ads"));
        assertTrue(text(launch(CreditsActivity.class, null, null), R.id.credits_text).startsWith("Credits\n\nA chess game"));
    }

    @Test
    public void codeScreensKeepTheirCodes() {
        String code = text(launch(GetCodeActivity.class, null, null), R.id.code);
        // The code is non-empty and a second launch shows the same one, as it is made only once.
        assertNotEquals("", code);
        assertEquals(code, text(launch(GetCodeActivity.class, null, null), R.id.code));

        EnterCodeActivity enter = launch(EnterCodeActivity.class, null, null);
        EditText field = enter.findViewById(R.id.codeField);
        // saveCode ignores its view argument, so null works; with an empty field it sets the error
        // and stores nothing.
        enter.saveCode(null);
        assertEquals(enter.getString(R.string.code_empty), field.getError().toString());
        assertFalse(prefs().contains(EnterCodeActivity.FRIEND_CODE));
        field.setText("AB12CD34");
        // The layout's save button leads to the same store, and the status label echoes the code.
        enter.findViewById(R.id.saveCode).performClick();
        assertEquals("AB12CD34", prefs().getString(EnterCodeActivity.FRIEND_CODE, null));
        assertTrue(text(enter, R.id.codeStatus).contains("AB12CD34"));
    }
}
