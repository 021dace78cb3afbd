package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows one gamecanvas, which runs the game on its own Timer.
 */
public class main extends MIDlet{

gamecanvas canvas;

public void startApp()
{
// startApp runs again after a pause; keeping the first canvas keeps its game state and its Timer.
if (canvas==null)
{
canvas=new gamecanvas(this);
}
Display.getDisplay(this).setCurrent(canvas);
}

public void pauseApp()
{
}

public void destroyApp(boolean unconditional)
{
gamecanvas.animTimer.cancel();
}

// Called by the game's QUIT GAME option.
public void exitRequested()
{
destroyApp(true);
notifyDestroyed();
}
}
