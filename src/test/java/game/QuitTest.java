/*
 * From options, moves the cursor from 1 to 4 and fires, which sets mode 900; the next frame ends
 * the MIDlet, and this shows when MIDletBridge no longer reports the game as the current MIDlet.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitGameEndsTheMidlet() throws Exception {
        start();
        manual();
        press(RIGHT_SOFT);
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        game.keyPressed(FIRE);
        frames(1);
        assertEquals(900, gamecanvas.mode);
        // The frame that ends the MIDlet never returns from its repaint: run it aside.
        Thread last = new Thread(() -> frames(1));
        last.setDaemon(true);
        last.start();
        // Checks every 20 ms, at most 250 times, about 5 seconds.
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == gamecanvas.midlet; i++) {
            assertTrue("MIDlet ended within 5 s", i < 250);
            Thread.sleep(20);
        }
    }
}
