package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlertExitTest {
    @Test
    public void exitOpensOnlyWithAllAlertUnitsOn() throws Exception {
        start();
        manual();
        toLevel(6);
        // Level index 6 starts with two alert units off; each unit switched on adds 50 points and
        // lowers this count.
        assertEquals(2, gamecanvas.alarmcounter);
        walkTo(56);
        press(FIRE);
        assertEquals(50, gamecanvas.score);
        assertEquals(1, gamecanvas.alarmcounter);
        // Row 7, column 3 in a level 18 cells wide: the unit's cell becomes 3 once it is switched
        // on.
        assertEquals(3, gamecanvas.leveldata[7 * 18 + 3]);
        assertFalse(text(43, 73));
        // On the exit (column 15) with one unit off: "... TO EXIT", and the level goes on.
        place(232, 7);
        frames(5);
        assertTrue(text(43, 73));
        assertEquals(0, gamecanvas.levelok);
        // Switch on the second unit (column 14), close the box, and the exit ends the level.
        press(FIRE);
        assertEquals(0, gamecanvas.alarmcounter);
        assertEquals(4, gamecanvas.infoboxmode);
        press(FIRE);
        assertEquals(0, gamecanvas.infoboxmode);
        assertTrue(gamecanvas.levelok > 0);
        assertTrue("GREAT JOB", text(35, 53));
        until("next level", 100, () -> gamecanvas.level == 7 && gamecanvas.mode == 20);
        // Two units at 50 each; reaching the next level adds no points.
        assertEquals(100, gamecanvas.score);
    }
}
