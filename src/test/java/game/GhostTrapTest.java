/*
 * In level 3, takes a trap from a barrel, sets it with STAR and waits for trapfull to reach 3; the
 * trap then hides, as does each ghost (behaviour 400-409).
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GhostTrapTest {
    @Test
    public void theTrapCatchesThreeGhosts() throws Exception {
        start();
        manual();
        toLevel(2);
        BarrelTest.throwBarrel(66, 7, RIGHT);
        assertEquals(1, gamecanvas.traps);
        place(152, 7);
        press(STAR);
        assertEquals(0, gamecanvas.traps);
        assertEquals(1, game.getHide(gamecanvas.trap));
        until("three ghosts caught", 100, () -> gamecanvas.trapfull == 3);
        assertEquals(0, game.getHide(gamecanvas.trap));
        for (int i = 0; i < gamecanvas.anzahlsprites; i++) {
            if (gamecanvas.sprites[i][7] >= 400 && gamecanvas.sprites[i][7] < 410) {
                assertEquals("ghost caught", 0, game.getHide(i));
            }
        }
    }
}
