/*
 * Two checks. In level 6 the player stops at a wall block, a held jump rises over 16 pixels higher
 * than a tap, and jumping onto the block, running off and landing scrolls the view. A copy of
 * gamecanvas whose resource streams return at most 50 bytes a read still loads leveldata and
 * maskdata byte for byte as the file holds them.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Timer;

import org.junit.Test;

public class PlayTest {
    /** Jumps with up held for the given frames and returns the highest point reached (smallest y). */
    static int jump(int held) {
        // Positions are thousandths of a pixel and y grows downward, so the smallest y is the
        // peak; its distance from the final y, divided by 1000, is the height in pixels.
        int top = gamecanvas.playerYpos;
        game.keyPressed(UP);
        for (int i = 0; i < 60; i++) {
            // Releasing UP after the given number of frames is what lets the height depend on hold
            // time; with held 1, the key is up after the first frame.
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
        // Back at floor height, within one pixel.
        assertEquals(floor / 1000, gamecanvas.playerYpos / 1000, 1);
        assertTrue("view scrolled right", gamecanvas.scrollX > 0);
        int scrolled = gamecanvas.scrollX;
        walkTo(x() - 30);
        assertTrue("view scrolled back", gamecanvas.scrollX < scrolled);
    }

    /** Reads a file of the class path whole. */
    static byte[] file(String name) throws Exception {
        // Paths.get on the resource URI needs the class path entry to be a directory on disk.
        return Files.readAllBytes(Paths.get(PlayTest.class.getResource(name).toURI()));
    }

    /**
     * get(null) reads a static field; setAccessible allows fields that are not public.
     */
    static Object field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void levelLoadsWholeFromAStreamThatReadsInParts() throws Exception {
        // A copy of the game class whose resource streams hand out at most 50 bytes a read, as a
        // phone's jar may.
        ClassLoader parts = new ClassLoader(PlayTest.class.getClassLoader()) {
            // Classes named from game.gamecanvas, nested ones included, are defined again from
            // their class files in this loader, so their resource lookups come back through it;
            // any other class, or one already defined here, goes to the parent.
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("game.gamecanvas") || findLoadedClass(name) != null) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] code = file("/" + name.replace('.', '/') + ".class");
                    return defineClass(name, code, 0, code.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(getParent().getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Capping each bulk read at 50 bytes means a loader that expects one read
                        // to fill its buffer would see only part of the level.
                        return super.read(b, off, Math.min(len, 50));
                    }
                };
            }
        };
        Class<?> copy = parts.loadClass("game.gamecanvas");
        Constructor<?> make = copy.getConstructor(main.class);
        make.setAccessible(true);
        Object canvas = make.newInstance(new main());
        ((Timer) field(copy, "animTimer")).cancel();
        Method load = copy.getMethod("LoadLevel", String.class);
        load.setAccessible(true);
        load.invoke(canvas, "level1.NOK");
        byte[] level = file("/level1.NOK");
        // The file holds a width byte and a height byte, then width*height level bytes, then as
        // many mask bytes; for example 24 by 9 gives 216 cells, level bytes 2-217 and mask bytes
        // 218-433.
        int cells = level[0] * level[1];
        assertArrayEquals(Arrays.copyOfRange(level, 2, 2 + cells), (byte[]) field(copy, "leveldata"));
        assertArrayEquals(Arrays.copyOfRange(level, 2 + cells, 2 + 2 * cells), (byte[]) field(copy, "maskdata"));
    }
}
