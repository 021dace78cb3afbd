/*
 * RIGHT_SOFT in play toggles pause: while paused, ten frames of RIGHT leave x unchanged, and after
 * resuming the same input moves the player right.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
    @Test
    public void rightSoftKeyPausesAndResumes() throws Exception {
        start();
        manual();
        toLevel(0);
        press(RIGHT_SOFT);
        assertEquals(1, gamecanvas.pause);
        int x = x();
        hold(RIGHT, 10);
        assertEquals(x, x());
        press(RIGHT_SOFT);
        assertEquals(0, gamecanvas.pause);
        hold(RIGHT, 10);
        assertTrue(x() > x);
    }
}
