/*
 * Plays level 2 with the timer stopped: a walker hit costs one power and sets flashing to 100,
 * running onto the deadly cell costs a life and restarts the player at the last safe x with power
 * back at 3, and with the costume on, meeting the walker costs nothing.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemiesTest {
    @Test
    public void hitsCostPowerThenALifeAndTheCostumeProtects() throws Exception {
        start();
        manual();
        toLevel(1);
        int walker = sprite(150);
        // Level 2: a walker patrols columns 9-13, a deadly cell lies at column 8.
        place(200, 7);
        until("the walker hits", 200, () -> gamecanvas.playerpower == 2);
        assertEquals(100, gamecanvas.playerflashing);
        assertEquals(3, gamecanvas.lives);
        place(70, 7);
        walkTo(140);
        assertEquals(2, gamecanvas.lives);
        assertTrue(gamecanvas.playerlostlive > 0);
        // lastplayerxpos is in thousandths of a pixel, like playerXpos, so dividing by 1000 gives
        // the pixel x where the restart must put the player.
        int safe = gamecanvas.lastplayerxpos / 1000;
        assertTrue("last safe place before the deadly cell: " + safe, safe < 118);
        until("back in play", 150, () -> gamecanvas.mode == 20 && gamecanvas.playerlostlive == 0);
        assertEquals(safe, x());
        assertEquals(3, gamecanvas.playerpower);
        // With the costume on, the walker passes through the player. A flashing player takes no item.
        until("flashing ends", 100, () -> gamecanvas.playerflashing == 0);
        BarrelTest.throwBarrel(60, 7, RIGHT);
        press(FIRE);
        place(200, 7);
        int met = 0;
        for (int i = 0; i < 200; i++) {
            frames(1);
            // A frame counts when the two sprites' x values differ by under 5 pixels, so met > 0
            // shows they overlapped while power and lives stayed as they were.
            met += Math.abs(game.getSpriteXpos(walker) - game.getSpriteXpos(gamecanvas.player)) < 5 ? 1 : 0;
        }
        assertTrue(met > 0);
        assertEquals(3, gamecanvas.playerpower);
        assertEquals(2, gamecanvas.lives);
    }
}
