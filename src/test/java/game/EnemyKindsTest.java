package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyKindsTest {
    @Test
    public void spiderGhostWaveAndMovingPlatform() throws Exception {
        start();
        manual();
        // Level 4: the spider over column 9 drops onto a player below it.
        toLevel(3);
        place(150, 7);
        until("spider hits", 40, () -> gamecanvas.playerpower == 2);
        // Level 5: the platform between columns 6 and 10 carries a player that lands on it.
        toLevel(4);
        int platform = sprite(20);
        place(game.getSpriteXpos(platform), 7);
        // 88000 is 20 pixels above a row 7 floor, so the player falls onto the platform.
        gamecanvas.playerYpos = 88000;
        // A playerONlift value of 0 or more means the player stands on a lift.
        until("on the platform", 40, () -> gamecanvas.playerONlift >= 0);
        int from = game.getSpriteXpos(platform);
        int offset = x() - from;
        frames(10);
        assertTrue(game.getSpriteXpos(platform) != from);
        assertEquals("rides along", offset, x() - game.getSpriteXpos(platform));
        assertEquals(3, gamecanvas.playerpower);
        // Level 6: the ghost wave at column 14 is thrown at a player within 50 px; it comes down
        // 64 px to the left.
        toLevel(5);
        int wave = sprite(310);
        place(190, 7);
        // 311 is the armed wave; it goes back to 310 once it has come down, whether it hit or not.
        assertEquals(311, gamecanvas.sprites[wave][7]);
        walkTo(168);
        until("wave hits", 40, () -> gamecanvas.playerpower == 2 || gamecanvas.sprites[wave][7] == 310);
        assertEquals(2, gamecanvas.playerpower);
    }
}
