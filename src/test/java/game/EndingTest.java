package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndingTest {
    @Test
    public void lastExitShowsTheRescueThenCongratulations() throws Exception {
        start();
        manual();
        toLevel(9);
        // Level 10: alert unit at column 6, a sweet, the girlfriend at column 12, the exit at column 13.
        walkTo(104);
        press(FIRE);
        press(FIRE);
        walkTo(200);
        // 50 for the alert unit, 75 for the sweet and 25 for the girlfriend, in the order they are
        // met.
        assertEquals(50 + 75 + 25, gamecanvas.score);
        until("rescue", 60, () -> gamecanvas.mode == 14 && gamecanvas.faderypos == 0);
        assertEquals(10, gamecanvas.level);
        // Mode 14 is the rescue scene; fire held for three frames moves on to mode 13.
        hold(FIRE, 3);
        assertEquals(13, gamecanvas.mode);
        assertTrue("CONGRATULATIONS", text(14, 43));
        assertTrue("the score", text(64, 73));
        // Too low for the table: any key leads to the title, and a new game starts from nothing.
        press(FIRE);
        until("title", 30, () -> gamecanvas.mode == 10);
        newGame();
        // A new game from the title starts the score from 0.
        assertEquals(0, gamecanvas.score);
    }
}
