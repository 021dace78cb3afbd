package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    /** Jumps with up held for the given frames and returns the highest point reached (smallest y). */
    static int jump(int held) {
        int top = gamecanvas.playerYpos;
        game.keyPressed(UP);
        for (int i = 0; i < 60; i++) {
            if (i == held) {
                game.keyReleased(UP);
            }
            frames(1);
            top = Math.min(top, gamecanvas.playerYpos);
        }
        return (gamecanvas.playerYpos - top) / 1000;
    }

    @Test
    public void runJumpFallAndScroll() throws Exception {
        start();
        manual();
        toLevel(5);
        int floor = gamecanvas.playerYpos;
        // A wall block stands at columns 4-5 of level 6.
        walkTo(200);
        assertTrue("stopped before the wall", x() < 64);
        int tap = jump(1);
        int high = jump(10);
        assertTrue("a tap jumps " + tap, tap > 0);
        assertTrue("held longer jumps higher: " + high + " > " + tap, high > tap + 16);
        assertEquals(0, gamecanvas.scrollX);
        // Jump onto the block, run off its far edge, fall and land.
        game.keyPressed(UP);
        frames(4);
        game.keyPressed(RIGHT);
        until("on the block", 40, () -> x() >= 64 && gamecanvas.playerjumps == 0 && gamecanvas.playerfalling == 0);
        assertTrue(gamecanvas.playerYpos < floor - 10000);
        until("falls off", 40, () -> gamecanvas.playerfalling == 1);
        until("lands", 40, () -> gamecanvas.playerfalling == 0);
        game.keyReleased(RIGHT);
        frames(1);
        assertTrue(x() > 96);
        assertEquals(floor / 1000, gamecanvas.playerYpos / 1000, 1);
        assertTrue("view scrolled right", gamecanvas.scrollX > 0);
        int scrolled = gamecanvas.scrollX;
        walkTo(x() - 30);
        assertTrue("view scrolled back", gamecanvas.scrollX < scrolled);
    }
}
