package game;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

/**
 * Runs the real MIDlet in MicroEmulator's headless runner and presses keys on its canvas. After
 * manual() the game's Timer is stopped and frames(n) runs n ticks (DoAll, which paints).
 */
class Phone {
    /**
     * Key codes as the phone's canvas reports them: soft and direction keys are negative, and STAR
     * is the '*' character.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42;

    static gamecanvas game;

    /** Starts the MIDlet and waits for the title screen. */
    static void start() throws Exception {
        // The emulator runs in this JVM's class loader, so the tests read the same static fields
        // as the game.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "game.main"});
        long end = System.currentTimeMillis() + 20000;
        // Mode 10 is the title screen.
        while (gamecanvas.mode != 10) {
            assertTrue("title within 20 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        game = (gamecanvas) Display.getDisplay(gamecanvas.midlet).getCurrent();
    }

    static void manual() throws Exception {
        gamecanvas.animTimer.cancel();
        // cancel does not stop a tick that is already running, so the sleep lets it finish before
        // frames are stepped by hand.
        Thread.sleep(200);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.DoAll();
        }
    }

    /** Steps frames until the condition holds; fails after max frames. */
    static void until(String what, int max, BooleanSupplier condition) {
        // The condition is tested before any frame runs, so a condition that already holds steps
        // no frame.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(what, i < max);
            frames(1);
        }
    }

    static void hold(int key, int n) {
        game.keyPressed(key);
        frames(n);
        game.keyReleased(key);
        // One frame after the release lets the game see the key go up.
        frames(1);
    }

    static void press(int key) {
        hold(key, 1);
    }

    /** From the title: START, the three intro pages, and level 1 once the fade has opened. */
    static void newGame() {
        press(LEFT_SOFT);
        until("intro", 100, () -> gamecanvas.mode == 301);
        for (int page = 0; page < 3; page++) {
            frames(11);
            press(FIRE);
        }
        until("level 1", 200, () -> gamecanvas.mode == 20 && gamecanvas.levelok == 0);
    }

    /** Plays on to level index n (0-9) through the game's own level end; a new game from the title. */
    static void toLevel(int n) {
        if (gamecanvas.mode == 10) {
            newGame();
        }
        if (n != gamecanvas.level) {
            // Level one below the target, levelok 90 and a running fader make the game's own level
            // end load level n.
            gamecanvas.level = n - 1;
            gamecanvas.levelok = 90;
            gamecanvas.faderdir = 1;
            gamecanvas.faderypos = 0;
            until("level " + (n + 1), 200, () -> gamecanvas.level == n && gamecanvas.mode == 20 && gamecanvas.levelok == 0);
        }
    }

    /** The first sprite slot whose behaviour is the one given. */
    static int sprite(int behaviour) {
        int i = 0;
        // There is no bound: a behaviour no sprite has runs off the end of the array and throws.
        while (gamecanvas.sprites[i][7] != behaviour) {
            i++;
        }
        return i;
    }

    static int x() {
        return gamecanvas.playerXpos / 1000;
    }

    /** Puts the player at pixel x on the row it stands in, with the view around it, as a door does. */
    static void place(int x, int row) {
        gamecanvas.playerXpos = x * 1000;
        // A player standing on row r has y = r * 16 - 4 pixels; row 7 gives 108000.
        gamecanvas.playerYpos = row * 16000 - 4000;
        // The view sits 64 pixels left of and above the player and is clamped to the level; x 200
        // gives scrollX 136000 where the level is wide enough.
        gamecanvas.scrollX = Math.max(0, Math.min(x * 1000 - 64000, (gamecanvas.levelbreite * 16 - 138) * 1000));
        gamecanvas.scrollY = Math.max(0, Math.min(gamecanvas.playerYpos - 64000, (gamecanvas.levelhoehe * 16 - 138) * 1000));
        game.Scroll(0, 0);
        game.DrawIcons(0);
        frames(1);
    }

    /** Runs toward pixel column tx until the player gets there or is stopped. */
    static void walkTo(int tx) {
        int key = x() < tx ? RIGHT : LEFT;
        game.keyPressed(key);
        // The walk also ends after 200 frames, at an info box or at a lost life, so a blocked
        // player cannot loop forever.
        for (int i = 0; i < 200 && gamecanvas.infoboxmode == 0 && gamecanvas.playerlostlive == 0
                && (key == RIGHT ? x() < tx : x() > tx); i++) {
            frames(1);
        }
        game.keyReleased(key);
        frames(1);
    }

    /** True where the screen shows the colour of the font strip: text is drawn there. */
    static boolean text(int x, int y) {
        int[] font = new int[1];
        int[] screen = new int[1];
        // The top-left pixel of the font strip is compared with one pixel of the off-screen image.
        gamecanvas.loadfont.getRGB(font, 0, 1, 0, 0, 1, 1);
        gamecanvas.tileimage.getRGB(screen, 0, 1, x, y, 1, 1);
        return font[0] == screen[0];
    }
}
