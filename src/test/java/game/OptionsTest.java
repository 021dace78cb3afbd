/*
 * In options (mode 800) the cursor starts at 1 and wraps between 1 and 5. Fire and LEFT_SOFT flip
 * sound, fire flips music, entry 3 opens credits (textmode 802), which DOWN leaves, and entry 5
 * returns to mode 10.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void cursorWrapsTogglesCreditsAndBack() throws Exception {
        start();
        manual();
        press(RIGHT_SOFT);
        assertEquals(800, gamecanvas.mode);
        assertEquals(1, gamecanvas.optioncur);
        press(UP);
        assertEquals(5, gamecanvas.optioncur);
        // DOWN from 5 wraps back to 1.
        press(DOWN);
        assertEquals(1, gamecanvas.optioncur);
        press(FIRE);
        assertEquals("NO", gamecanvas.soundopt);
        press(LEFT_SOFT);
        assertEquals("YES", gamecanvas.soundopt);
        press(DOWN);
        press(FIRE);
        assertEquals("NO", gamecanvas.musicopt);
        press(FIRE);
        assertEquals("YES", gamecanvas.musicopt);
        press(DOWN);
        press(FIRE);
        assertEquals(802, gamecanvas.textmode);
        press(DOWN);
        assertEquals(800, gamecanvas.mode);
        assertEquals(3, gamecanvas.optioncur);
        // Three UP presses from 3 step to 2, then 1, then wrap to 5.
        press(UP);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(10, gamecanvas.mode);
    }
}
