/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image as it
 * is (0), mirrored left-right (8192) or turned by 90, 180 or 270 degrees, with MIDP 2.0 drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics{

private Graphics g;

DirectGraphics(Graphics g)
{
this.g=g;
}

public void drawImage(Image img, int x, int y, int anchor, int manipulation)
{
int transform=Sprite.TRANS_NONE;
// Combined flip and rotate flags draw unturned here, unlike Nokia's class.
if (manipulation==8192)
{
transform=Sprite.TRANS_MIRROR;
}
if (manipulation==90)
{
transform=Sprite.TRANS_ROT90;
}
if (manipulation==180)
{
transform=Sprite.TRANS_ROT180;
}
if (manipulation==270)
{
transform=Sprite.TRANS_ROT270;
}
g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
}
}
