package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PickupsTest {
    /** Walks toward tx, closing each info box on the way with fire; returns the boxes seen. */
    static String walkThrough(int tx) {
        String boxes = "";
        // Each info box stops the walk until fire closes it; at most 10 boxes are passed.
        for (int i = 0; i < 10; i++) {
            walkTo(tx);
            if (gamecanvas.infoboxmode == 0) {
                break;
            }
            boxes += gamecanvas.infoboxmode + " ";
            press(FIRE);
        }
        return boxes;
    }

    @Test
    public void sweetsCandyInfoTilesAndJumpSwitch() throws Exception {
        start();
        manual();
        toLevel(0);
        // Level 1: info tiles 11-14 and three sweets up to the wall at column 16.
        assertEquals("11 12 13 14 ", walkThrough(300));
        assertEquals(3 * 75, gamecanvas.score);
        assertTrue("the wall stops the player", x() < 256);
        // maskdata is 24 cells wide here, and 80 marks a cell that is used up.
        assertEquals("info tile used up", 80, gamecanvas.maskdata[9 + 7 * 24]);
        // A jump on the switch at column 14 removes the wall.
        walkTo(232);
        // A jump at column 14 hits the switch, which empties rows 5-7 of column 16.
        hold(UP, 1);
        until("landed", 20, () -> gamecanvas.playerjumps == 0);
        for (int row = 5; row <= 7; row++) {
            assertEquals(80, gamecanvas.maskdata[16 + row * 24]);
            assertEquals(0, gamecanvas.leveldata[16 + row * 24]);
        }
        assertEquals("15 ", walkThrough(300));
        assertEquals(4 * 75, gamecanvas.score);
        assertEquals(3, gamecanvas.playerpower);
        // Six more sweets in the upper corridor: the tenth gives power.
        place(88, 3);
        walkThrough(190);
        assertEquals(10 * 75, gamecanvas.score);
        // The tenth sweet raises power from 3 to 4.
        assertEquals(4, gamecanvas.playerpower);
        assertEquals("sweet taken", 80, gamecanvas.maskdata[6 + 3 * 24]);
        // Level 4: a sweet then the candy, which gives power and 25.
        toLevel(3);
        int score = gamecanvas.score;
        place(150, 7);
        walkTo(185);
        // 75 for the sweet and 25 for the candy.
        assertEquals(score + 75 + 25, gamecanvas.score);
        assertEquals(4, gamecanvas.playerpower);
    }
}
