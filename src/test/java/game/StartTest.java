/*
 * Checks the state at start with the timer still running: the logo is shown, the first bob image
 * is 98 pixels wide, and a Scores record store holds six records matching the default table. Then,
 * in real time, the game reaches mode 10.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenTitleWithDefaultTopPlayers() throws Exception {
        Phone.start();
        gamecanvas game = Phone.game;
        assertEquals(1, game.getHide(gamecanvas.logo));
        assertEquals(98, gamecanvas.bobgfx[0].getWidth());
        assertEquals(6, RecordStore.openRecordStore("Scores", false).getNumRecords());
        assertArrayEquals(new String[] {"FRUNNY", "ECHO", "ALPHA", "BRAVO", "DELTA", "GOLF"}, gamecanvas.highscoreplayers);
        assertArrayEquals(new int[] {5000, 4000, 3000, 2000, 1000, 500}, gamecanvas.highscorepoints);
        // The timer goes on: the logo gives way to the table.
        long end = System.currentTimeMillis() + 15000;
        // With the timer running, waiting uses wall-clock sleeps, not frames; the loop ends once
        // titelwaiter is below 100 and the logo is hidden.
        while (gamecanvas.titelwaiter >= 100 || game.getHide(gamecanvas.logo) != 0) {
            assertTrue("top players within 15 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals(10, gamecanvas.mode);
    }
}
