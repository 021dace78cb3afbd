package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoorTest {
    static void goThrough(int x, int y) {
        press(FIRE);
        // Positions are pixels times 1000, and the door sets both of them exactly.
        until("through the door", 60, () -> gamecanvas.playerXpos == x * 1000 && gamecanvas.playerYpos == y * 1000);
        until("faded in", 30, () -> gamecanvas.faderypos == 0);
    }

    @Test
    public void doorsNeedAKeyThenWorkBothWays() throws Exception {
        start();
        manual();
        toLevel(0);
        // Door A stands at column 20 of the lower corridor, its pair at column 20 of the upper one.
        place(336, 7);
        press(FIRE);
        assertTrue(gamecanvas.nokey > 0);
        assertTrue("YOU NEED A KEY", text(18, 63));
        BarrelTest.throwBarrel(82, 7, RIGHT);
        press(FIRE);
        place(336, 7);
        goThrough(336, 44);
        assertEquals(0, gamecanvas.keys);
        for (int i = 0; i < gamecanvas.anzahlsprites; i++) {
            // Behaviour 1200 marks a door; using the key sets field 10 to 1 on both doors of the
            // pair.
            if (gamecanvas.sprites[i][7] == 1200) {
                assertEquals("both doors open", 1, gamecanvas.sprites[i][10]);
            }
        }
        goThrough(336, 108);
        goThrough(336, 44);
        // Pointed at column W-5, the upper door takes the player there with the view inside the level.
        gamecanvas.sprites[sprite(1200)][8] = gamecanvas.levelbreite - 5;
        goThrough(320, 108);
    }
}
