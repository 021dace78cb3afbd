/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils{

public static DirectGraphics getDirectGraphics(Graphics g)
{
return new DirectGraphics(g);
}

/**
 * A mutable image filled with the colour argb; MIDP mutable images are opaque, so alpha is dropped.
 */
public static Image createImage(int width, int height, int argb)
{
Image img=Image.createImage(width, height);
Graphics g=img.getGraphics();
g.setColor(argb & 0xFFFFFF);
g.fillRect(0, 0, width, height);
return img;
}
}
