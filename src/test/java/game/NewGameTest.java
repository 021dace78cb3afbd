/*
 * From the title, START sets mode 300, which fades into 301; each of the three intro pages takes
 * 11 frames before fire turns it. Mode 11 then leads to level index 0 in mode 20.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void startFadesThroughThreeIntroPagesIntoLevelOne() throws Exception {
        start();
        manual();
        press(LEFT_SOFT);
        assertEquals(300, gamecanvas.mode);
        until("fade", 30, () -> gamecanvas.mode == 301);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, gamecanvas.intropage);
            frames(11);
            press(FIRE);
        }
        assertEquals(11, gamecanvas.mode);
        until("level", 30, () -> gamecanvas.mode == 20);
        assertEquals(0, gamecanvas.level);
        assertEquals("THE SECRET PARK", gamecanvas.stagename);
        assertTrue(gamecanvas.levelok < 0);
        // playerXpos is in thousandths of a pixel; plus 8 it comes to 56, the middle of column 3
        // of 16-pixel tiles.
        assertEquals(3 * 16 + 8, gamecanvas.playerXpos / 1000 + 8);
        assertEquals(1, gamecanvas.alarmcounter);
    }
}
