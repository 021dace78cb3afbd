/*
 * Earns 525 points, loses all three lives on the deadly cell and then enters a name on the
 * game-over screen. It checks that the name and score take slot 5 of the six-entry table, first in
 * memory and then after InitScores reads the record store back.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {
    /**
     * Returns the character now under the cursor; arrow_x is the index of the slot being edited in
     * playerName.
     */
    static char letter(int key) {
        press(key);
        return gamecanvas.playerName.charAt(gamecanvas.arrow_x);
    }

    @Test
    public void gameOverNameEntryAndTopPlayers() throws Exception {
        start();
        manual();
        toLevel(0);
        place(88, 3);
        walkTo(190);
        toLevel(1);
        // 450 from six sweets in level 1, 75 from the sweet at column 5 of level 2, then the deadly
        // cell at column 8 three times.
        for (int life = 3; life > 0; life--) {
            place(70, 7);
            walkTo(140);
            until("life lost", 150, () -> gamecanvas.mode != 20 || gamecanvas.playerlostlive == 0);
        }
        until("game over", 100, () -> gamecanvas.mode == 13 && gamecanvas.faderypos == 0);
        assertEquals(0, gamecanvas.lives);
        assertEquals(525, gamecanvas.score);
        assertTrue("GAME OVER", text(35, 43));
        press(FIRE);
        assertEquals(803, gamecanvas.mode);
        // Each slot steps through 0-9 and A-Z, wrapping both ways.
        assertEquals('Z', letter(UP));
        assertEquals('0', letter(DOWN));
        assertEquals('Z', letter(UP));
        press(RIGHT);
        for (int i = 0; i < 11; i++) {
            press(DOWN);
        }
        assertEquals('9', gamecanvas.playerName.charAt(1));
        assertEquals('A', letter(DOWN));
        assertEquals('9', letter(UP));
        assertEquals('A', letter(DOWN));
        // LEFT_SOFT confirms the name; slots left unedited stay as dots, which gives "ZA.....".
        press(LEFT_SOFT);
        until("title", 30, () -> gamecanvas.mode == 10);
        assertEquals("ZA.....", gamecanvas.highscoreplayers[5]);
        assertEquals(525, gamecanvas.highscorepoints[5]);
        assertEquals("DELTA", gamecanvas.highscoreplayers[4]);
        // A restart reads the table back from the record store.
        gamecanvas.highscoreplayers = new String[6];
        gamecanvas.highscorepoints = new int[6];
        game.InitScores();
        assertEquals("ZA.....", gamecanvas.highscoreplayers[5]);
        assertEquals(525, gamecanvas.highscorepoints[5]);
        assertEquals("FRUNNY", gamecanvas.highscoreplayers[0]);
    }
}
