package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarrelTest {
    /** Faces the way given, takes the barrel at pixel x, throws it and walks onto the item it frees. */
    static void throwBarrel(int x, int row, int way) {
        press(way);
        place(x, row);
        throwBarrel(0);
    }

    /** Takes the barrel the player stands at, throws it and walks onto the item it frees, past the points given. */
    static void throwBarrel(int passed) {
        press(DOWN);
        assertEquals(1, gamecanvas.barrel_status);
        int score = gamecanvas.score;
        press(FIRE);
        // barrel_status is 1 while the barrel is held and 2 while it flies; any other value means
        // it has exploded.
        until("explodes", 40, () -> gamecanvas.barrel_status != 2);
        assertEquals(score + 100, gamecanvas.score);
        // The freed item counts as landed once it is shown and its jump speed has reached 4500.
        until("item lands", 60, () -> game.getHide(gamecanvas.extra) == 1 && gamecanvas.extrajumpspeed >= 4500);
        walkTo(game.getSpriteXpos(gamecanvas.extra));
        // 150 is 100 for the explosion plus 50 for the item; passed covers points picked up on the
        // way to it.
        assertEquals(score + 150 + passed, gamecanvas.score);
    }

    static void closeBox(int box) {
        assertEquals(box, gamecanvas.infoboxmode);
        press(FIRE);
        assertEquals(0, gamecanvas.infoboxmode);
    }

    @Test
    public void barrelsExplodeAndFreeTheirItems() throws Exception {
        start();
        manual();
        toLevel(0);
        throwBarrel(82, 7, RIGHT);
        assertEquals(1, gamecanvas.keys);
        closeBox(1);
        throwBarrel(274, 3, LEFT);
        assertEquals(1, gamecanvas.traps);
        closeBox(3);
        toLevel(1);
        // Level 2: from the start, walk right to the costume barrel and throw it onto the open floor;
        // on the way to the costume the player takes a sweet.
        walkTo(60);
        // 75 is the sweet taken between x 60 and the costume.
        throwBarrel(75);
        assertEquals(1, gamecanvas.frunnystatus);
        closeBox(2);
        toLevel(3);
        throwBarrel(66, 7, RIGHT);
        assertEquals(4, gamecanvas.playerpower);
        assertEquals(0, gamecanvas.infoboxmode);
    }
}
