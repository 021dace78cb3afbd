/*
 * Runs a whole tile-based platform game on a fixed 128 by 128 Nokia full-screen canvas. A timer
 * task calls DoAll every 45 ms; DoAll advances a state machine chosen by mode and then forces
 * paint, which draws sprites, the text chosen by textmode, and fader bars into tileimage before
 * copying it to the display. Level graphics live in offimage, a map buffer that Scroll and
 * DrawIcons shift one tile at a time, while softxpos/softypos give the sub-tile offset. Game
 * objects are rows of the shared static sprites table: bornSprite claims them, MoveEnemies drives
 * them by behaviour code, and drawSprites draws them. Level layout and object placement come from
 * per-cell tile and mask bytes that LoadLevel reads and GetLevelInfo scans, and the six best
 * scores persist in a record store.
 */
package game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Extends FullCanvas so the game owns the whole display; nearly all state is static and shared
 * between the canvas and its timer task.
 */
class gamecanvas extends FullCanvas{


/**
 * Map buffer 16 pixels larger than the screen each way (9 by 9 tiles). It is copied into tileimage
 * at the negative sub-tile offset softxpos/softypos, so the view can scroll by single pixels.
 */
static Image offimage;
static Graphics offscreenbuffer;
DirectGraphics DGoffscreenbuffer;
/**
 * Composition image of screen size. Map, sprites, fades and text are drawn into it, and paint
 * copies it to the display in one step.
 */
static Image tileimage;
static Graphics tileimagebuffer;
DirectGraphics DGtileimagebuffer;
/**
 * Image slots indexed by a sprite's animation value. Several slots are freed and refilled per
 * screen (0 holds iecom.png and later logo.png, 16 and 17 are cut from the icon strip, 20 to 31
 * are reloaded per stage), so a sprite's look depends on what its slot holds at draw time.
 */
static Image bobgfx[];
/**
 * Raw code of the key last pressed, cleared on release; several states also clear it themselves to
 * consume a press so it acts once.
 */
static int keypressed=0;
/**
 * Game action of the same key (UP, DOWN, LEFT, RIGHT, FIRE), or 0 when none.
 */
static int game_keypressed=0;
static int screenX = 128;
static int screenY = 128;
static main midlet;
static int red=0;
static int green=0;
static int blue=0;
/**
 * Scratch index shared by bornSprite, drawSprites, DrawText, DrawIcons, resetdata and MoveEnemies;
 * its value means nothing across calls.
 */
static int counter=0;
/**
 * Selects the branch DoAll runs; textmode separately selects what paint draws, so most transitions
 * set both.
 */
static int mode=0;
static int textmode=0;
static int waiter=0;
static RecordStore HighScore; 
static Timer animTimer;
/**
 * Timer period in milliseconds between DoAll calls.
 */
static int animperiod=45;
static String playerName="       ";
static int score=0;
static String soundopt="YES";
static String musicopt="YES";
static int optioncur=1;
static int hy=0;
static String[] highscoreplayers;
static int[] highscorepoints;
static int arrow_x=0;
/**
 * Seven-slot editing copy of playerName used by the name entry state.
 */
static char[] playerNamechars;
static int lives=3;
/**
 * One row per sprite: [0] state (-1 free, 0 hidden, 1 drawn, -99 undrawn but still updated by
 * MoveEnemies), [1] image slot in bobgfx, [2] and [3] position in pixels, [4] Graphics anchor, [5]
 * DirectGraphics transform, [6] 0 for level coordinates or otherwise screen coordinates, [7]
 * behaviour code, [8] to [10] behaviour variables.
 */
static int[][] sprites;
static int anzahlsprites=75;
/**
 * One past the slot most recently claimed by bornSprite; drawSprites walks slots 0 through this
 * value.
 */
static int spritecount=0;
static Image loadicon;
static Image backgfx;
static int anzahl_icons=0;
static Image loadfont;
static int fontwidth=8;
static int fontheight=8;
/**
 * Player position in thousandths of a pixel: dividing by 1000 gives pixels, by 16000 gives the
 * tile.
 */
static int playerXpos=0;
static int playerYpos=0;
static int player=0;
static int playerarm=0;
static int playerdir=0;
/**
 * MovePlayer mode of the previous call; a change restarts the walk animation delay.
 */
static int lastmm=-1;
static int playeranimdelay=0;
/**
 * Sprite slot indexes returned by bornSprite.
 */
static int logo;
static int iecom;
static int titel;
static int barrel;
static int explo;
static int extra;
static int wave1;
static int wave2;
static int equip;
static int bubble;
/**
 * Per-cell tile codes and mask codes, row-major, levelbreite cells per row; cell (col,row) is at
 * row*levelbreite+col.
 */
static byte[] leveldata;
static byte[] leveldata2;
static byte[] maskdata;
static int levelbreite=0;
static int levelhoehe=0;
static int levelxpos=0;
static int levelypos=0;
static int lastlevelxpos=-1;
static int lastlevelypos=-1;
/**
 * Per level: [0] is icon set times 100 plus level file number, [1] the stage, which picks
 * background, enemy images and stage name.
 */
static int[][] levelinfo;
static int level=0;
/**
 * Mask codes with fixed meaning; other mask codes the game reacts to appear as literals in the
 * code.
 */
static byte MASK_PLAYER_RELEASE=84;
static byte MASK_WALKWAY=82;
static byte MASK_WALL=81;
static byte MASK_BARREL=85;
static byte MASK_POW=86;
static byte MASK_CHEST=87;
static byte MASK_DEAD=83;
/**
 * 1 closes two black bars from top and bottom by 4 pixels per paint, 2 opens them; several states
 * wait for faderypos 68 (fully closed) to swap content unseen.
 */
static int faderdir=0;
static int faderypos=0;
static int fading=0;
static long startTime;
static long endTime;
static int titelscrolldir=0;
static int titelwaiter=0;
/**
 * View origin in thousandths of a pixel; Scroll derives levelxpos/levelypos (whole tiles) and
 * softxpos/softypos (leftover pixels, negated) from it.
 */
static int scrollX=0;
static int scrollY=0;
static int softxpos=0;
static int softypos=0;
/**
 * Vertical speed in thousandths of a pixel per tick, negative upward.
 */
static int jumpspeed=0;
static int playerjumps=0;
static int lastlevelnr=-1;
static int lastenemynr=-1;
static int lastlevelback=-1;
static int keyuppressed=0;
static int playerfalling=0;
static int XposOffset=0;
static int explowaiter=0;
static int extrajumps=0;
static int extrajumpspeed=0;
static int extraypos=0;
static int playerhit=0;
static int playerhitdir=0;
static int playerpower=3;
/**
 * Blink countdown in ticks after a hit; while above 0 enemies don't hit or chase the player.
 */
static int playerflashing=0;
/**
 * Death animation countdown: set to 50 when a life is lost and held at 1 until mode 12 takes over
 * after the fade.
 */
static int playerlostlive=0;
static int hitrotate=0;
static int hitrotatedelay=0;
static int lastplayerxpos=0;
static int lastplayerypos=0;
static int lastscrollx=0;
static int lastscrolly=0;
static int exploonly=0;
static int firereleased=0;
/**
 * Index of the platform sprite carrying the player, or -1.
 */
static int playerONlift=-1;
static int extralife=0;
/**
 * Negative counts the stage title display up to 0, positive counts the level-complete sequence
 * down from 90.
 */
static int levelok=0;
/**
 * Horizontal speed in thousandths of a pixel per tick, at most 5000 either way.
 */
static int runspeed=0;
static int runspeeddelay=5;
static Sound[] mySounds;
/**
 * 0 no barrel held, 1 carried, 2 thrown and flying, 3 exploded and waiting for the explosion's
 * middle frame to return to 0.
 */
static int barrel_status=0;
static int barrel_speed=0;
static int pause=0;
static int pointscounter=0;
static int points=0;
static int pointsxpos=0;
static int pointsypos=0;
static int map=0;
static int timewaiter=0;
/**
 * Nonzero shows an info box and suspends the mode 20 update; 1 to 4 come from pickups and alarms,
 * 11 to 16 from info cells.
 */
static int infoboxmode=0;
/**
 * 1 while the ghost costume is worn, which blocks enemy hits, chasing and ghost waves.
 */
static int frunnystatus=0;
static int ecur=0;
static int ICON_TIME;
static int ICON_CAROT;
static int statuswaiter=0;
static int statusflash=0;
static String stagename=" ";
static int jumphoehe=0;
static int jumpspeedpressed=0;
static int keys=0;
static int traps=0;
static int opendoor=0;
static int frunnystatus_waiter=0;
static int nokey=0;
static int alarmcounter=0;
static int attackrange=0;
static int intropage=0;
static int zzzpos=0;
static int has_key=0;
static int has_costum=0;
static int has_trap=0;
static int trapplaced=0;
/**
 * Sprite slot of the ghost trap.
 */
static int trap;
static int alertunit=0;
static int trapfull=0;
static int dooropen=0;
static int barrel_dir=0;
static int sweets=0;



/**
 * Loads graphics, fills the level table, reads scores and builds the tones before the timer
 * starts, because DoAll can run as soon as the task is scheduled.
 */
public gamecanvas(main midlet)
{
this.midlet=midlet;
InitGFX();
// Example: entry 2 holds 203 and stage 1, so GetLevelInfo loads icons2.png with level3.NOK and the
// stage 1 background.
levelinfo= new int[10][2];
levelinfo[0][0]=201;
levelinfo[0][1]=1;
levelinfo[1][0]=202;
levelinfo[1][1]=1;
levelinfo[2][0]=203;
levelinfo[2][1]=1;
levelinfo[3][0]=204;
levelinfo[3][1]=1;
levelinfo[4][0]=205;
levelinfo[4][1]=1;
levelinfo[5][0]=106;
levelinfo[5][1]=2;
levelinfo[6][0]=107;
levelinfo[6][1]=2;
levelinfo[7][0]=108;
levelinfo[7][1]=2;
levelinfo[8][0]=109;
levelinfo[8][1]=2;
levelinfo[9][0]=110;
levelinfo[9][1]=2;
highscoreplayers= new String[6];
highscorepoints= new int[6];
playerNamechars=new char[7];
InitScores();
mySounds = new Sound[6];
try {
// Each tone is hex text turned into bytes; if any conversion or Sound creation throws, the catch
// leaves that slot and all later ones null.
mySounds[0]=new Sound  (convertHexToBinary("024a3a4004012b1e82b13314918a0bc4dc524e283314918958a0da12562662a23149789b8a89c52662a2312b149b4156918976918996918956918926a0d45251a83514966a0d45249a83514936a0dc5255a83714936a0dc5245a837138d3114926a0c45251a83113883114928a0c4524a283114928a0cc524e283314938a0cc524e283514948a0d45252283514948a0cc524e283314938a0cc524e282cd3514926918a0c34e45251a4e2450a2285914000"), Sound.FORMAT_TONE);
mySounds[1]=new Sound  (convertHexToBinary("024a3a400400891a55a5a25da61062255a46259a52249a839134d3112cd2914956968976984188956918a0b34d45249a462830d3914946938956968976984188956918966948926a0e44d34c44b34a44b34d45249a462830d3914946938914184288a000"), Sound.FORMAT_TONE);
mySounds[2]=new Sound  (convertHexToBinary("024a3a4004000b2082d449388000"), Sound.FORMAT_TONE);
mySounds[3]=new Sound  (convertHexToBinary("024a3a4004002932a22c49861c61741b61661a615619618614613617616612620e1000"), Sound.FORMAT_TONE);
mySounds[4]=new Sound  (convertHexToBinary("024a3a40040027128354498a28ad12628a2b4314593a1aa18a15a1ca15a000"), Sound.FORMAT_TONE);
mySounds[5]=new Sound  (convertHexToBinary("024a3a400400152056882d4493a1ca16a288d000"), Sound.FORMAT_TONE);
}catch(Exception e){}
animTimer= new Timer();
// Runs DoAll on the timer thread every animperiod milliseconds, starting at once.
animTimer.schedule(new AnimationTask( this,midlet) ,0,animperiod);
}  

/**
 * Only the latest key is kept; a second key overwrites the first, and releasing any key clears
 * both fields.
 */
protected void keyPressed(int keycode){

 game_keypressed = getGameAction(keycode);
 keypressed=keycode;
 }

 protected void keyReleased(int key){

game_keypressed = 0;
keypressed=0;
}



/**
 * One tick: the branch for the current mode updates state and may draw into tileimagebuffer, then
 * repaint and serviceRepaints run paint before the tick returns, so logic and drawing alternate.
 */
public void DoAll()
{
startTime=System.currentTimeMillis();
switch (mode)
{

// Startup: white fades to black in steps of 25 from 250 (ten ticks), then the logo strip is
// brightened back in mode 71.
case 0:
waiter=1;
mode=70;
textmode=71;
red=250;
green=250;
blue=250;
break;

case 70:
if (red>0)
{
red-=25;
green-=25;
blue-=25;
tileimagebuffer.setColor(red, green, blue);
tileimagebuffer.fillRect(0, 0, screenX, screenY);
}else
{
mode=71;
textmode=71;
// The iecom sprite at 21,56 covers the 85 by 16 strip that mode 71 fills with rising brightness.
setSpritePos(iecom, 21, 56);
showSprite(iecom);
}
break;

case 71:
if (red<250)
{
red+=25;
green+=25;
blue+=25;
tileimagebuffer.setColor(red, green, blue);
tileimagebuffer.fillRect(21, 56, 85, 16);
waiter=30;
}else
{
hideSprite(iecom);
// Slot 0 is shared by iecom and logo; freeing it lets mode 72 reload it with logo.png.
bobgfx[0]=null;
System.gc();
mode=72;
textmode=0;
}
break;

case 72:
hideSprite(logo);
bobgfx[0]=null;
System.gc();
resetdata();                                    
LoadIcons("icons2.png");
// The title scrolls over level4.NOK with icon set 2 as its backdrop; titelscroll pans across it.
LoadLevel("level4.NOK");
LoadBackGFX(1);
DrawIcons(0);

try {
bobgfx[0]=Image.createImage("/logo.png");
}
catch (Exception e) {}
mode=10;
textmode=10;
// Logo starts 60 px above the top; mode 10 lowers it 2 px per tick and stops once y reaches 20,
// after 40 ticks.
setSpritePos(logo, 15, -60);
showSprite(logo);
waiter=10;
// titelwaiter drives paint's title cycle between logo and high score table.
titelwaiter=200;
if (musicopt=="YES")
{
PlaySound(0);
}
break;


case 10:
// Key code -6 starts a new game: the fader closes and level, lives and score are reset.
if (keypressed==-6)
{
faderdir=1;
faderypos=0;
mode=300;
textmode=300;
level=0;
lives=3;
score=0;
hideSprite(logo);
bobgfx[0]=null;
System.gc();
}
// Key code -7 opens the options menu.
if (keypressed==-7)
{
mode=800;
textmode=800;
hideSprite(logo);
}
if (getSpriteYpos(logo)<20)
{
setSpritePos(logo, getSpriteXpos(logo),getSpriteYpos(logo)+2);
}
titelscroll();
break;

case 300:
// With the fader closed, the title logo is freed and the intro pictures go into slots 28 to 31;
// paint's case 301 then shows the pages.
if (faderypos==68)
{
mode=301;
textmode=301;
bobgfx[0]=null;
bobgfx[28]=null;
bobgfx[29]=null;
bobgfx[30]=null;
bobgfx[31]=null;
System.gc();
try {
bobgfx[28]=Image.createImage("/bett.png");
bobgfx[29]=Image.createImage("/sleep.png");
bobgfx[30]=Image.createImage("/zzz.png");
bobgfx[31]=Image.createImage("/sandy.png");
}
catch (Exception e) {}

intropage=0;
zzzpos=0;
faderdir=2;
}
break;

case 800:
// Cursor wraps: DOWN from item 5 goes to 1, UP from 1 goes to 5.
if (game_keypressed==DOWN)
{
if (optioncur==5)
{
optioncur=1;
}else
{
optioncur++;
}
}
if (game_keypressed==UP)
{
if (optioncur==1)
{
optioncur=5;
}else
{
optioncur--;
}
}
if (keypressed==-6 || game_keypressed==FIRE)
{
if (optioncur==1)
{
if (soundopt=="YES")
{
soundopt="NO";
}else
{
soundopt="YES";
}
}
if (optioncur==2)
{
if (musicopt=="YES")
{
musicopt="NO";
mySounds[0].stop();
}else
{
musicopt="YES";
PlaySound(0);
}
}
if (optioncur==3)
{
textmode=802;
mode=801;
}
if (optioncur==4)
{
textmode=0;
mode=900;
}
if (optioncur==5)
{
// Returning to the title shows the logo only if the title cycle is in its logo phase.
if (titelwaiter>100 && titelwaiter<290)
{
showSprite(logo);
}
textmode=10;
mode=10;
keypressed=0;
game_keypressed=0;
}
// Consuming the key makes one press act once.
game_keypressed=0;
keypressed=0;
}
titelscroll();
break;

case 801:
if (keypressed!=0)
{
textmode=800;
mode=800;
game_keypressed=0;
keypressed=0;
}
titelscroll();
break;

case 803: // Enter highscore name
{
// The name is copied to single characters each tick so one position can be edited; the string is
// rebuilt at the end of the case.
playerNamechars[0]=playerName.charAt(0);
playerNamechars[1]=playerName.charAt(1);
playerNamechars[2]=playerName.charAt(2);
playerNamechars[3]=playerName.charAt(3);
playerNamechars[4]=playerName.charAt(4);
playerNamechars[5]=playerName.charAt(5);
playerNamechars[6]=playerName.charAt(6);
int letter=playerNamechars[arrow_x];
if (game_keypressed==LEFT && arrow_x!=0)
{
arrow_x--;
}
if (game_keypressed==RIGHT && arrow_x!=6)
{
arrow_x++;
}
if (game_keypressed==DOWN) // next letter, 0-9 then A-Z
{
// Trace: '9' (57) becomes 64 then 65, 'A'; 'Z' (90) wraps to '0' (48); any other code below 90
// steps up by one, so the initial '.' (46) gives '/'.
if (letter==57)
{
letter=64;
}
if (letter<90)
{
letter++;
}else
{
letter=48;
}
playerNamechars[arrow_x]=(char) letter;
}
if (game_keypressed==UP) // previous letter
{
// Trace: 'A' (65) becomes 58 then 57, '9'; '0' (48) or anything lower wraps to 'Z'.
if (letter==65)
{
letter=58;
}
if (letter>48)
{
letter--;
}else
{
letter=90;
}
playerNamechars[arrow_x]=(char) letter;
}
if (keypressed==-6)
{
// -6 saves: InsertScore writes the table, GetHighScore reads it back, and mode 72 rebuilds the
// title with the fader already closed.
InsertScore();
hy=0;
GetHighScore();
textmode=0;
mode=72;
faderypos=68;
keypressed=0;
game_keypressed=0;
red=255;
}
playerName="";
playerName=""+playerNamechars[0]+playerNamechars[1]+playerNamechars[2]+playerNamechars[3]+playerNamechars[4]+playerNamechars[5]+playerNamechars[6];
break;
}

case 900:
midlet.exitRequested();
break;

case 11:
// Starts a level behind a black screen: resetdata frees level sprites, GetLevelInfo loads and
// spawns, DrawIcons(0) fills the map buffer, and levelok -40 shows the stage name for 40 paints.
if (faderypos==68)
{
hideSprite(logo);
bobgfx[0]=null;
bobgfx[28]=null;
bobgfx[29]=null;
bobgfx[30]=null;
bobgfx[31]=null;
System.gc();
resetdata();
faderdir=2;
levelok=-40;
mode=20;
textmode=20;
GetLevelInfo(level);
DrawIcons(0);
}
break;

case 12:
// Bars of 64 from each side already cover the 128-pixel height, so 64 counts as closed.
if (faderypos==64)
{
faderypos=68;
}
// With lives left the player respawns at the checkpoint saved by CheckLastPos with its scroll;
// with none, the level's images and data are freed and game over follows.
if (faderypos==68 && lives>0)
{
playerXpos=lastplayerxpos;
playerYpos=lastplayerypos;
scrollX=lastscrollx;
scrollY=lastscrolly;
// Scroll(4,0) moves nothing but recomputes tile origin and sub-tile offset from the restored
// scroll before the full redraw.
Scroll(4, 0);
DrawIcons(0);
tileimagebuffer.setClip(0, 0, 128, 128);
tileimagebuffer.drawImage(offimage, softxpos, softypos, 20);
playerhit=0;
playerlostlive=0;
faderdir=2;
mode=20;
textmode=20;
}else
{
mode=13;
textmode=13;
resetdata();
bobgfx[20]=null;
bobgfx[21]=null;
bobgfx[23]=null;
bobgfx[24]=null;
bobgfx[25]=null;
bobgfx[26]=null;
bobgfx[27]=null;
bobgfx[28]=null;
loadicon=null;
leveldata=null;
maskdata=null;
backgfx=null;
System.gc();
if (musicopt=="YES")
{
PlaySound(1);
}
faderdir=2;
}
break;

case 13:
if (keypressed!=0)
{
keypressed=0;
game_keypressed=0;
// Only a score above the sixth entry earns name entry; a tie does not.
if ( highscorepoints[5]<score)
{
mode=803;
textmode=803;
}else
{
textmode=0;
mode=72;
faderypos=68;
}
}
break;

case 14:
if (keypressed!=0)
{
mode=13;
textmode=13;
keypressed=0;
}
break;


case 20:
// The whole game update halts while paused or while an info box is open.
if (pause==0 && infoboxmode==0)
{
// Explosion runs five ticks showing slots 3, 4, 5, 4, 3; at the middle frame a thrown barrel's
// status is cleared and, when InitExplo got only 1, the hidden item pops out moving 4 px per tick
// upward for ExtraJump to slow.
if (explowaiter>0)
{
explowaiter--;
if (explowaiter==5)
{
setSpriteAnim(explo, 3);
}
if (explowaiter==4)
{
setSpriteAnim(explo, 4);
}
if (explowaiter==3)
{
setSpriteAnim(explo, 5);
if (barrel_status==3)
{
barrel_status=0;
}
if (exploonly==1)
{
extrajumps=1;
extrajumpspeed=-4000;
extraypos=(getSpriteYpos(explo)-10)*1000;
setSpritePos(extra, getSpriteXpos(explo)-5, (extraypos/1000)-10);
showSprite(extra);
}
}
if (explowaiter==2)
{
setSpriteAnim(explo, 4);
}
if (explowaiter==1)
{
setSpriteAnim(explo, 3);
}
}else
{
hideSprite(explo);
}
// Blink: visibility toggles every tick while playerflashing counts down; the arm is shown with the
// player only while a barrel is carried.
if (playerflashing>0 && playerlostlive==0)
{
playerflashing--;
if (getHide(player)==0)
{
showSprite(player);
if (barrel_status==1)
{
showSprite(playerarm);
}
}else
{
hideSprite(player);
hideSprite(playerarm);
}
}
// Death animation: image 6 rotated in DirectGraphics steps 0, 90, 180, 270, advancing every third
// tick; at 10 ticks left the fader starts closing.
if (playerlostlive>1)
{
playerlostlive--;
setSpriteAnim(player, 6);
showSprite(player);
if (hitrotatedelay>0)
{
hitrotatedelay--;
}else
{
hitrotatedelay=2;
if (hitrotate==3)
{
hitrotate=0;
}else
{
hitrotate++;
}
}
setSpriteManipulation(player, (90*hitrotate));
if (playerlostlive==10)
{
faderdir=1;
faderypos=0;
}
}
// Once closed, with the countdown held at 1, mode 12 handles respawn or game over.
if (faderypos==68 && playerlostlive==1)
{
mode=12;
setSpriteManipulation(player, 0); 
}
ExtraJump();
// Floor probes use the player's x and the point 10 px below y; a MASK_DEAD cell drops power to 1
// so PlayerDead costs a life.
if (GetIcon(playerXpos/1000, (playerYpos/1000)+10)==MASK_DEAD && playerlostlive==0)
{
playerpower=1;
PlayerDead();
}
int dummy=0;
int dummy2=0;
// Landing from a jump on a 123 cell: the mask at the player's y plus 23 names the walls to remove,
// and every cell with that raw mask becomes 80 with an empty tile. Example: a 101 marker clears
// the 124 cells, which GetIcon otherwise reports as MASK_WALL.
if (GetIcon(playerXpos/1000, (playerYpos/1000)+10) == 123 && playerlostlive==0 && jumpspeed>0 && playerjumps==1) 
{
dummy=GetIcon(playerXpos/1000, (playerYpos/1000))+23;
SetIcon(playerXpos/1000, (playerYpos/1000)+10,(byte) 0, (byte) 80);
InitExplo(0, playerXpos/1000, (playerYpos/1000)+10);
if (soundopt=="YES")
{
PlaySound(5);
}
// Raw maskdata is compared here, not GetIcon, because GetIcon turns 124 to 126 into MASK_WALL.
for (dummy2=0; dummy2<levelhoehe; dummy2++)
{
for (int b=0; b<levelbreite; b++)
{
if (maskdata[(dummy2*levelbreite)+b]==dummy)
{
maskdata[(dummy2*levelbreite)+b]=80;
leveldata[(dummy2*levelbreite)+b]=0;
}
}
}
DrawIcons(0);
}
if (GetIcon((playerXpos/1000), (playerYpos/1000)+10)==116 && playerlostlive==0)
{
// Info cell: the mask at the player's y minus 100, plus 10, selects the box, so 103 gives 13; only
// 11 to 16 are accepted, and the cell is cleared so the box appears once.
infoboxmode=(GetIcon(playerXpos/1000, (playerYpos/1000))-100)+10;
if (infoboxmode>=11 && infoboxmode<=16)
{
SetIcon((playerXpos/1000), (playerYpos/1000)+10,(byte) 0, (byte) 80);
// Redraws just the player's foot cell in the map buffer; (playerYpos+10000)/16000 is the foot row
// and subtracting levelxpos/levelypos makes it view-relative.
DrawIt(((playerXpos/16000)-levelxpos), ((playerXpos/16000)-levelxpos)+1, (((playerYpos+10000)/16000)-levelypos), (((playerYpos+10000)/16000)-levelypos)+1);
}else
{
infoboxmode=0;
}
}
// MASK_POW pickup gives 75 points, and every tenth one adds one power.
if (GetIcon((playerXpos/1000), (playerYpos/1000)+10)==MASK_POW && playerlostlive==0)
{
SetIcon((playerXpos/1000), (playerYpos/1000)+10,(byte) 0, (byte) 80);
score+=75;
// points, pointscounter and this position drive the floating score label that paint raises 0.5 px
// per frame for 50 frames.
points=75;
pointscounter=50;
pointsxpos=(getSpriteXpos(player)-(levelxpos*16)-10)*1000;
pointsypos=(getSpriteYpos(player)-(levelypos*16)-15)*1000;
if (soundopt=="YES")
{
PlaySound(2);
}
sweets++;
if (sweets==10)
{
playerpower++;
sweets=0;
}
DrawIt(((playerXpos/16000)-levelxpos), ((playerXpos/16000)-levelxpos)+1, (((playerYpos+10000)/16000)-levelypos), (((playerYpos+10000)/16000)-levelypos)+1);
}
// FIRE on a 90 cell switches on an alarm unit: tile 3 is drawn there, the mask becomes 80 so it
// can't count twice, and the last one opens info box 4.
if (game_keypressed==FIRE && GetIcon((playerXpos/1000), (playerYpos/1000)+10)==90)
{
score+=50;
points=50;
pointscounter=50;
pointsxpos=(getSpriteXpos(player)-(levelxpos*16)-10)*1000;
pointsypos=(getSpriteYpos(player)-(levelypos*16)-15)*1000;
SetIcon((playerXpos/1000), (playerYpos/1000)+10,(byte) 3, (byte) 80);
alarmcounter--;
DrawIt(((playerXpos/16000)-levelxpos), ((playerXpos/16000)-levelxpos)+1, (((playerYpos+10000)/16000)-levelypos), (((playerYpos+10000)/16000)-levelypos)+1);
if (soundopt=="YES")
{
PlaySound(2);
}
if (alarmcounter==0)
{
infoboxmode=4;
}
alertunit=20;
game_keypressed=0;
keypressed=0;
}
// 91 and 111 cells give 25 points; 111 also adds one power.
dummy2=GetIcon((playerXpos/1000), (playerYpos/1000)+10);
if (dummy2==111 && playerlostlive==0)
{
playerpower++;
}
if (dummy2==91 || dummy2==111)
{
if (soundopt=="YES")
{
PlaySound(2);
}
SetIcon((playerXpos/1000), (playerYpos/1000)+10,(byte) 0, (byte) 80);
score+=25;
points=25;
pointscounter=50;
pointsxpos=(getSpriteXpos(player)-(levelxpos*16)-10)*1000;
pointsypos=(getSpriteYpos(player)-(levelypos*16)-15)*1000;
DrawIt(((playerXpos/16000)-levelxpos), ((playerXpos/16000)-levelxpos)+1, (((playerYpos+10000)/16000)-levelypos), (((playerYpos+10000)/16000)-levelypos)+1);
}
if (playerlostlive==0)
{
// Walking right is blocked by wall, walkway or 112 in the cell 10 px ahead at foot height and by
// the last 32 px of the level; left mirrors this against the first 32 px.
if (game_keypressed==RIGHT
&& GetIcon((playerXpos/1000)+10, (playerYpos/1000)+10)!=MASK_WALL
&& GetIcon((playerXpos/1000)+10, (playerYpos/1000)+10)!=MASK_WALKWAY
&& GetIcon((playerXpos/1000)+10, (playerYpos/1000)+10)!=112
&& (playerXpos/1000)<(levelbreite*16)-32)   //Right
{
MovePlayer(6);
}
if (game_keypressed==LEFT
&& GetIcon((playerXpos/1000)-10, (playerYpos/1000)+10)!=MASK_WALL
&& GetIcon((playerXpos/1000)-10, (playerYpos/1000)+10)!=MASK_WALKWAY
&& GetIcon((playerXpos/1000)-10, (playerYpos/1000)+10)!=112
&& (playerXpos/1000)>32)    //Left
{
MovePlayer(4);
}
// Holding UP during a jump raises jumphoehe by 1000 and resets the upward speed each tick,
// stretching the jump up to 8000; releasing clears jumpspeedpressed and ends the boost.
if (game_keypressed==UP && playerjumps==1 && jumphoehe<8000 && jumpspeedpressed==1)
{
jumphoehe+=1000;
jumpspeed=jumphoehe*-1;
jumpspeedpressed=1;
}
// A new jump needs UP released since the last one (keyuppressed) and starts at height 2000;
// frunnystatus 2 forbids it.
if (game_keypressed==UP && playerjumps!=1 && keyuppressed==0 && frunnystatus!=2) //Up
{
keyuppressed=1;
jumpspeedpressed=1;
runspeed=0;
jumphoehe=2000;
MovePlayer(2);
}
// Throw: the barrel takes the facing direction and an initial fall speed of 500.
if (game_keypressed==FIRE &&  barrel_status==1)
{
barrel_status=2;
barrel_speed=500;
barrel_dir=playerdir;
hideSprite(playerarm);
}
// Star key places a trap 20 px below the player's y while traps remain and the player isn't on a
// platform.
if (keypressed==KEY_STAR && traps>0 && playerONlift==-1) //Ghost Trap
{
setSpritePos(trap, getSpriteXpos(player), getSpriteYpos(player)+20);
traps--;
showSprite(trap);
trapfull=0;
trapplaced=20;
if (soundopt=="YES")
{
PlaySound(2);
}
}
}
// Flight: 6 px sideways per tick while fall speed grows by 400; it explodes when the cell 10 px
// ahead is walkway or wall or it leaves the level.
if (barrel_status==2)
{
barrel_speed+=400;
int ahead=0;
if (barrel_dir==0)
{
ahead=10;
}else
{
ahead=-10;
}
if (GetIcon(getSpriteXpos(barrel)+ahead, getSpriteYpos(barrel))!=MASK_WALKWAY
&& GetIcon(getSpriteXpos(barrel)+ahead, getSpriteYpos(barrel))!=MASK_WALL
&& getSpriteXpos(barrel)>0
&& getSpriteXpos(barrel)<levelbreite*16
&& getSpriteYpos(barrel)<levelhoehe*16
)
{
if (barrel_dir==0)
{
setSpritePos(barrel, getSpriteXpos(barrel)+6, getSpriteYpos(barrel)+(barrel_speed/1000));
}
if (barrel_dir==1)
{
setSpritePos(barrel, getSpriteXpos(barrel)-6, getSpriteYpos(barrel)+(barrel_speed/1000));
}
}else  //Barrel Explosion
{
if (soundopt=="YES")
{
PlaySound(5);
}
barrel_status=3;
hideSprite(barrel);
InitExplo(1, getSpriteXpos(barrel)+8, getSpriteYpos(barrel)-15);
score+=100;
points=100;
pointscounter=50;
pointsxpos=(getSpriteXpos(barrel)-(levelxpos*16)-15)*1000;
pointsypos=(getSpriteYpos(barrel)-(levelypos*16)-15)*1000;
// The barrel's [8], taken from the marker above it in the level, selects the item image: 0 key, 1
// power, 2 costume, 3 trap, matching the cases in GetExtra.
if (sprites[barrel][8]==0)
{
setSpriteAnim(extra, 13);
}
if (sprites[barrel][8]==1)
{
setSpriteAnim(extra, 17);
}
if (sprites[barrel][8]==2)
{
setSpriteAnim(extra, 18);
}
if (sprites[barrel][8]==3)
{
setSpriteAnim(extra, 19);
}
}
}
// Touching the popped item collects it; checkkollision requires the player sprite to be drawn, so
// nothing is picked up while it blinks off.
if (checkkollision(extra, player, 10,10)==1)
{
hideSprite(extra);
score+=50;
points=50;
pointscounter=50;
pointsxpos=(getSpriteXpos(extra)-(levelxpos*16)-10)*1000;
pointsypos=(getSpriteYpos(extra)-(levelypos*16)-15)*1000;
if (soundopt=="YES")
{
PlaySound(2);
}
GetExtra();
}
// Jumping runs first; if it ends the jump this tick, FallPlayer can already drop the player in the
// same tick.
JumpPlayer();
FallPlayer();
// Idle on the ground: stand frame 8, clear the jump latch, and zero runspeed each time
// runspeeddelay runs from 5 down past 0, every sixth idle tick; movement doesn't reset that
// counter.
if (game_keypressed==0 && keypressed==0 && playerjumps==0 && playerfalling==0 && playerlostlive==0)  //release
{
keyuppressed=0;
firereleased=0;
lastmm=0;
setSpriteAnim(player, 8);
if (runspeeddelay>0)
{
runspeeddelay--;
}else
{
runspeeddelay=5;
runspeed=0;
}
if (playerdir==6)
{
setSpriteManipulation(player, 0); 
}
if (playerdir==4)
{
setSpriteManipulation(player, 8192); 
}
}
if (game_keypressed==0 && keypressed==0 && playerjumps==1) //release
{
jumpspeedpressed=0;
}
// XposOffset shifts only the drawn position, not playerXpos.
setSpritePos(player, (playerXpos/1000)+XposOffset, playerYpos/1000);
if (playerflashing==0)
{
showSprite(player);
}
dummy=0;
// Costume overlay follows the player's flip and per-frame offsets (2 px less when flipped); it
// shows steadily while frunnystatus_waiter is above 100, blinks from 99 to 1, then the costume
// ends.
if (frunnystatus>0)//equip
{
setSpriteManipulation(equip, getSpriteManipulation(player)); 
dummy2=0;
if (frunnystatus==1)
{
if (getSpriteManipulation(player)!=0)
{
dummy2=2;
}
setSpriteAnim(equip, 18);
if (getSpriteAnim(player)==6)
{
setSpritePos(equip, getSpriteXpos(player)-12+3-dummy2, getSpriteYpos(player)-4);
}
if (getSpriteAnim(player)==7)
{
setSpritePos(equip, getSpriteXpos(player)-12+4-dummy2, getSpriteYpos(player)-5);
}
if (getSpriteAnim(player)==8)
{
setSpritePos(equip, getSpriteXpos(player)-12+3-dummy2, getSpriteYpos(player)-3);
}
if (frunnystatus_waiter>100)
{
frunnystatus_waiter--;
showSprite(equip);
}else
{
frunnystatus_waiter--;
if (frunnystatus_waiter>0 && frunnystatus_waiter<100)
{
if (getHide(equip)==0)
{
showSprite(equip);
}else
{
hideSprite(equip);
}
}else
{
frunnystatus=0;
}
}
}
}
// Carried barrel: arm and barrel sit by facing direction and drop 1 px on frames 7 and 8 to follow
// the walk bob.
if (barrel_status==1)
{
dummy=0;
if (getSpriteAnim(player)==7 || getSpriteAnim(player)==8)
{
dummy=1;
}
if (playerdir==0)
{
setSpritePos(playerarm, (playerXpos/1000)-4, (playerYpos/1000)-dummy+1);
setSpritePos(barrel, (playerXpos/1000)-10, (playerYpos/1000)+4-dummy);
}else
{
setSpritePos(playerarm, (playerXpos/1000)+4, (playerYpos/1000)-dummy+1);
setSpritePos(barrel, (playerXpos/1000)-8, (playerYpos/1000)+4-dummy);
}
showSprite(playerarm);
showSprite(barrel);
}
// Copies the map buffer at its sub-tile offset into the composition image; paint adds sprites on
// top.
tileimagebuffer.setClip(0, 0, 128, 128);
tileimagebuffer.drawImage(offimage, softxpos, softypos, 20);

// Enemies move after the player, so their collision tests use this tick's player position.
MoveEnemies();
}
break;
}
this.repaint();
this.serviceRepaints();
}

/**
 * Draws sprites onto the map copy DoAll left in tileimage, adds text for textmode, fader bars and
 * the level-complete sequence, then copies it to the screen; pause text goes straight to g so
 * tileimage doesn't keep it.
 */
public void paint(Graphics g)
{
drawSprites(DGtileimagebuffer);
// statusflash flips every fourth paint.
if (statuswaiter>0)
{
statuswaiter--;
}else
{
statuswaiter=3;
if (statusflash==0)
{
statusflash=1;
}else
{
statusflash=0;
}
}
switch (textmode)
{
case 20:
if (pause==0)
{
// Exit cell (120) 10 px right of the player: with alarms left a reminder shows; otherwise levelok
// 90 starts the completion sequence and the fader.
if (GetIcon((playerXpos/1000)+10, (playerYpos/1000)+10)==120 && playerlostlive==0 && levelok==0)
{
if (alarmcounter!=0)
{
DrawText(tileimagebuffer, "YOU MUST TURN ON", screenX/2, 50, 3);
DrawText(tileimagebuffer, "ALL ALERT UNITS", screenX/2, 60, 3);
DrawText(tileimagebuffer, "TO EXIT", screenX/2, 70, 3);
}else
{
levelok=90;
faderypos=0;
faderdir=1;
}
}
if (nokey>0)
{
nokey--;
DrawText(tileimagebuffer, "YOU NEED A KEY", screenX/2, 60, 3);
}
if (levelok<0)
{
levelok++;
DrawText(tileimagebuffer, ""+stagename, screenX/2, 50, 3);
DrawText(tileimagebuffer, "LEVEL "+(level+1), screenX/2, 60, 3);
}
if (trapplaced>0)
{
DrawText(tileimagebuffer, "YOU ACTIVATE", screenX/2, 20, 3);
DrawText(tileimagebuffer, "A GHOST TRAP", screenX/2, 30, 3);
trapplaced--;
}
if (alertunit>0)
{
DrawText(tileimagebuffer, "GHOST ALERT", screenX/2, 20, 3);
DrawText(tileimagebuffer, "ACTIVATED", screenX/2, 30, 3);
alertunit--;
}
// Shown only while the star key is still held.
if (keypressed==KEY_STAR && traps==0)   //Ghosttrap
{
DrawText(tileimagebuffer, "NO GHOSTTRAP", screenX/2, 20, 3);
DrawText(tileimagebuffer, "AVAILABLE", screenX/2, 30, 3);
}
// Anchor 1 right-aligns the score ending at x 117; 0 left-aligns and 3 centres.
DrawText(tileimagebuffer, ""+score, 117, 3, 1); 
tileimagebuffer.drawImage(bobgfx[12], 1, 2, 20); 
DrawText(tileimagebuffer, ""+lives, 20, 3, 0); 
// Slot 17 holds the level's power icon built by MakeSprites.
tileimagebuffer.drawImage(bobgfx[17], screenX-30, 112, 20); 
DrawText(tileimagebuffer, ""+playerpower, 117, 117, 1);
if (pointscounter>0 && points>0)
{
pointscounter--;
pointsypos=pointsypos-500;
DrawText(tileimagebuffer, ""+points, pointsxpos/1000, pointsypos/1000, 0);
}
if (infoboxmode>0)
{
tileimagebuffer.setColor(9113176);
tileimagebuffer.fillRoundRect(2, 2, screenX-4, screenY-4, 10, 10);
tileimagebuffer.setColor(12729739);
tileimagebuffer.drawRoundRect(2, 2, screenX-4, screenY-4, 10, 10);
switch (infoboxmode)   // Display Infobox
{
case 1:
DrawText(tileimagebuffer, "A DOOR KEY", screenX/2, 15, 3);
DrawText(tileimagebuffer, "GO TO A DOOR", screenX/2, 25, 3);
DrawText(tileimagebuffer, "AND PRESS", screenX/2, 35, 3);
DrawText(tileimagebuffer, "FIRE TO OPEN", screenX/2, 45, 3);
DrawText(tileimagebuffer, "THE DOOR.", screenX/2, 55, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
// has_ flags record that the box was seen so GetExtra doesn't open it again.
has_key=1;
break;
case 2:
DrawText(tileimagebuffer, "A GOST COSTUME", screenX/2, 15, 3);
DrawText(tileimagebuffer, "FOR A LIMIT", screenX/2, 25, 3);
DrawText(tileimagebuffer, "TIME THE", screenX/2, 35, 3);
DrawText(tileimagebuffer, "ENEMIES DONT", screenX/2, 45, 3);
DrawText(tileimagebuffer, "ATTACK FRUNNY.", screenX/2, 55, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
has_costum=1;
break;
case 3:
DrawText(tileimagebuffer, "GHOST TRAP", screenX/2, 15, 3);
DrawText(tileimagebuffer, "PLACE THE TRAP", screenX/2, 25, 3);
DrawText(tileimagebuffer, "NEAR BY GHOSTS", screenX/2, 35, 3);
DrawText(tileimagebuffer, "OR FLYING EYES", screenX/2, 45, 3);
DrawText(tileimagebuffer, "BY PRESSING", screenX/2, 55, 3);
DrawText(tileimagebuffer, "STAR KEY. THE", screenX/2, 65, 3);
DrawText(tileimagebuffer, "TRAP WILL NOW", screenX/2, 75, 3);
DrawText(tileimagebuffer, "CATCH UP TO 3", screenX/2, 85, 3);
DrawText(tileimagebuffer, "OF THEM.", screenX/2, 95, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
has_trap=1;
break;
case 4:
DrawText(tileimagebuffer, "YOU HAVE ACTIVATED", screenX/2, 35, 3);
DrawText(tileimagebuffer, "ALL GHOST ALERTS", screenX/2, 45, 3);
DrawText(tileimagebuffer, "NOW GO TO THE EXIT", screenX/2, 55, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
case 11:
DrawText(tileimagebuffer, "TAKE THE BARREL", screenX/2, 15, 3);
DrawText(tileimagebuffer, "BY PRESSING DOWN", screenX/2, 25, 3);
DrawText(tileimagebuffer, "AND THROW IT", screenX/2, 35, 3);
DrawText(tileimagebuffer, "TO THE GROUND", screenX/2, 45, 3);
DrawText(tileimagebuffer, "BY PRESSING FIRE", screenX/2, 55, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
case 12:
DrawText(tileimagebuffer, "GHOST ALERT", screenX/2, 15, 3);
DrawText(tileimagebuffer, "STAND IN FRONT", screenX/2, 35, 3);
DrawText(tileimagebuffer, "OF THE ALERT", screenX/2, 45, 3);
DrawText(tileimagebuffer, "UNIT AND PRESS", screenX/2, 55, 3);
DrawText(tileimagebuffer, "FIRE TO ACTIVATE.", screenX/2, 65, 3);
DrawText(tileimagebuffer, "YOU MUST TURN ON", screenX/2, 75, 3);
DrawText(tileimagebuffer, "ALL ALERT UNITS", screenX/2, 85, 3);
DrawText(tileimagebuffer, "IN THE LEVEL.", screenX/2, 95, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
case 13:
DrawText(tileimagebuffer, "COLLECT SWEETS", screenX/2, 15, 3);
DrawText(tileimagebuffer, "TO INCREASE YOUR", screenX/2, 35, 3);
DrawText(tileimagebuffer, "POWER. COLLECT 10", screenX/2, 45, 3);
DrawText(tileimagebuffer, "SWEETS TO GET 1", screenX/2, 55, 3);
DrawText(tileimagebuffer, "POWER UP CARROT.", screenX/2, 65, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
case 14:
DrawText(tileimagebuffer, "MAKE A HIGH", screenX/2, 25, 3);
DrawText(tileimagebuffer, "JUMP ON YELLOW", screenX/2, 35, 3);
DrawText(tileimagebuffer, "SWITCHES TO", screenX/2, 45, 3);
DrawText(tileimagebuffer, "REMOVE WALLS", screenX/2, 55, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
case 15:
DrawText(tileimagebuffer, "DOORS CAN BE USED", screenX/2, 35, 3);
DrawText(tileimagebuffer, "IN BOTH WAYS.", screenX/2, 45, 3);
DrawText(tileimagebuffer, "STAND IN FRONT OF", screenX/2, 55, 3);
DrawText(tileimagebuffer, "AN OPEN DOOR AND", screenX/2, 65, 3);
DrawText(tileimagebuffer, "PRESS FIRE.", screenX/2, 75, 3);
DrawText(tileimagebuffer, "HAVE A TRY.", screenX/2, 85, 3);
DrawText(tileimagebuffer, "PRESS FIRE KEY", screenX/2, 110, 3);
break;
}
// FIRE closes the box, and DoAll resumes its update on the next tick.
if (game_keypressed==FIRE && infoboxmode<100)
{
infoboxmode=0;
}
}
}
break;

case 10: // TITLE
DrawText(tileimagebuffer, "c ACME 2003", screenX/2, 100, 3);
// START blinks: drawn while waiter counts 10 down to 6, hidden from 5 to 0, then waiter restarts
// at 10.
if (waiter>5)
{
waiter--;
DrawText(tileimagebuffer, "START", 3, 117, 0);
}else
{
if (waiter>0)
{
waiter--;
}else
{
waiter=10;
}
}
DrawText(tileimagebuffer, "OPTIONS", 69, 117, 0);
// Title cycle: from 99 to 1, and only with the fader open, the table shows, and at 0 titelwaiter
// jumps to 300; the logo is hidden below 110 and shown from 289 down to 110.
if (titelwaiter>0 && titelwaiter<100 && faderypos==0)
{
titelwaiter--;
DrawText(tileimagebuffer, "TOP PLAYERS", screenX/2, 10, 3);
for (int hy=0; hy<6; hy++)
{
DrawText(tileimagebuffer, " "+(hy+1)+" "+highscoreplayers[hy], 0, 30+(hy*10), 0);
DrawText(tileimagebuffer, ""+highscorepoints[hy], 115, 30+(hy*10), 1);
if (titelwaiter==0)
{
titelwaiter=300;
}
}
}else
{
titelwaiter--;
}
if (titelwaiter<110)
{
hideSprite(logo);
}else
{
if (titelwaiter<290)
{
showSprite(logo);
}
}
break;
case 13:
tileimagebuffer.setColor(9113176);
tileimagebuffer.fillRect(0, 0, screenX, screenY);
// level becomes 10 only after the last level, so it marks a finished game.
if (level!=10)
{
DrawText(tileimagebuffer, "GAME OVER", 64, 40, 3);
}else
{
DrawText(tileimagebuffer, "CONGRATULATIONS", 64, 40, 3);
}
if (score>0)
{
DrawText(tileimagebuffer, "YOUR SCORE", 64, 60, 3);
DrawText(tileimagebuffer, ""+score, 64, 70, 3);
}
if (highscorepoints[5]<score)
{
DrawText(tileimagebuffer, "NEW TOP SCORE", 64, 80, 3);
}
DrawText(tileimagebuffer, "HIT ANY KEY", 64, 100, 3);
break;

case 14:
tileimagebuffer.setColor(9113176);
tileimagebuffer.fillRoundRect(2, 2, screenX-4, screenY-4, 10, 10);
tileimagebuffer.setColor(12729739);
tileimagebuffer.drawRoundRect(2, 2, screenX-4, screenY-4, 10, 10);
DrawText(tileimagebuffer, "OHHHH FRUNNY...", 64, 15, 3);
DrawText(tileimagebuffer, "", 64, 30, 3);
DrawText(tileimagebuffer, "YOU HAVE FOUND", 64, 40, 3);
DrawText(tileimagebuffer, "AND RESCUE ME.", 64, 50, 3);
DrawText(tileimagebuffer, "YOU ARE MY HERO", 64, 60, 3);
DrawText(tileimagebuffer, "", 64, 70, 3);
DrawText(tileimagebuffer, "PLEASE BRING ME", 64, 80, 3);
DrawText(tileimagebuffer, "HOME NOW...", 64, 90, 3);
DrawText(tileimagebuffer, "", 64, 100, 3);
DrawText(tileimagebuffer, "TO BE CONTINUED.", 64, 115, 3);
break;

case 301: // Intro
tileimagebuffer.setColor(0, 0, 0);
tileimagebuffer.fillRect(0, 0, screenX, screenY);
// waiter leaves a 10-paint gap after each page so a held key doesn't skip pages.
if (waiter>0)
{
waiter--;
}else
{

switch  (intropage)
{
case 0:
tileimagebuffer.setColor(8257685);
tileimagebuffer.fillRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.setColor(13128925);
tileimagebuffer.drawRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.drawImage(bobgfx[28], 5, 120, 36);
tileimagebuffer.drawImage(bobgfx[29], 10, 113, 36);
tileimagebuffer.drawImage(bobgfx[31], 120, 26, 40); 
// The zzz picture rises 0.5 px per paint up to 20 px, then restarts.
if (zzzpos<20000)
{
zzzpos+=500;
}else
{
zzzpos=0;
}
tileimagebuffer.drawImage(bobgfx[30], 20, 105-(zzzpos/1000), 40);
DrawText(tileimagebuffer, "HELLO FRUNNY...", screenX/2, 30, 3);
DrawText(tileimagebuffer, "...WAKE UP", screenX/2, 40, 3);
DrawText(tileimagebuffer, "ITS ME... SANDY", screenX/2, 60, 3);
DrawText(tileimagebuffer, "YOUR GIRLFRIEND", screenX/2, 70, 3);
if (keypressed!=0)
{
intropage++;
waiter=10;
}
break;
case 1:
tileimagebuffer.setColor(2783087);
tileimagebuffer.fillRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.setColor(5685686);
tileimagebuffer.drawRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.drawImage(bobgfx[28], 5, 120, 36);
tileimagebuffer.drawImage(bobgfx[8], 10, 113, 36);
tileimagebuffer.drawImage(bobgfx[31], 120, 26, 40); 
DrawText(tileimagebuffer, "GHOSTS AND", screenX/2, 20, 3);
DrawText(tileimagebuffer, "ZOMBIES HAS", screenX/2, 30, 3);
DrawText(tileimagebuffer, "HIDE ME", screenX/2, 40, 3);
DrawText(tileimagebuffer, "SOMEWHERE", screenX/2, 50, 3);
DrawText(tileimagebuffer, "IN YOUR", screenX/2, 60, 3);
DrawText(tileimagebuffer, "OLD MANSION...", screenX/2, 70, 3);
if (keypressed!=0)
{
intropage++;
waiter=10;
}
break;
case 2:
tileimagebuffer.setColor(9113176);
tileimagebuffer.fillRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.setColor(12729739);
tileimagebuffer.drawRoundRect(2, 2, screenX-4, screenY-40, 10, 10);
tileimagebuffer.drawImage(bobgfx[28], 5, 120, 36);
tileimagebuffer.drawImage(bobgfx[7], 50, 100, 36); 
tileimagebuffer.drawImage(bobgfx[31], 120, 26, 40);
DrawText(tileimagebuffer, "HELP ME", screenX/2, 20, 3);
DrawText(tileimagebuffer, "YOU MUST FIND", screenX/2, 30, 3);
DrawText(tileimagebuffer, "AND RESCUE ME...", screenX/2, 40, 3);
DrawText(tileimagebuffer, "BE FAST...", screenX/2, 60, 3);
if (keypressed!=0)
{
mode=11;
textmode=0;
faderdir=1;
faderypos=0;
}
break;
}
}            
// The key is consumed here because paint, not DoAll, turns the pages.
keypressed=0;
break;


case 800:
tileimagebuffer.setColor(13304013);
// Highlight bar at 19 plus 10 per item: item 1 at y 29 sits behind its text at y 30.
tileimagebuffer.fillRect(3, 19+(optioncur*10), 122, 10);
DrawText(tileimagebuffer, "GAME OPTIONS", 64, 10, 3);
DrawText(tileimagebuffer, "PLAY SOUNDS "+soundopt, 64, 30, 3);
DrawText(tileimagebuffer, "PLAY MUSIC "+musicopt, 64, 40, 3);
DrawText(tileimagebuffer, "CREDITS", 64, 50, 3);
DrawText(tileimagebuffer, "QUIT GAME", 64, 60, 3);
DrawText(tileimagebuffer, "BACK", 64, 70, 3);
break;

case 802:
DrawText(tileimagebuffer, "CREDITS", 64, 10, 3);
DrawText(tileimagebuffer, "CODE BY ALPHA", 64, 30, 3);
DrawText(tileimagebuffer, "MUSIC BY BRAVO", 64, 40, 3);
DrawText(tileimagebuffer, "GFX BY CHARLY", 64, 50, 3);
DrawText(tileimagebuffer, "TITEL BY DELTA", 64, 60, 3);
DrawText(tileimagebuffer, "TEST TANGO OSCAR", 64, 70, 3);
DrawText(tileimagebuffer, "c ACME 2003", 64, 80, 3);
DrawText(tileimagebuffer, "WWW.GAME.EXAMPLE", 64, 90, 3);
DrawText(tileimagebuffer, "HIT ANY KEY", 64, 110, 3);
break;

case 803:
tileimagebuffer.setColor(9113176);
tileimagebuffer.fillRect(0, 0, screenX, screenY);
DrawText(tileimagebuffer, "NEW HIGHSCORE", 64, 10, 3);
DrawText(tileimagebuffer, "YOUR SCORE IS", 64, 30, 3);
DrawText(tileimagebuffer, ""+score, 64, 40, 3);
DrawText(tileimagebuffer, "ENTER YOUR NAME", 64, 60, 3);
DrawText(tileimagebuffer, "SAVE SCORE", 3, 119, 0);
tileimagebuffer.setColor(255, 255, 255);
// Letters are 8 px apart from x 40, so the box for position 2 is at x 55.
tileimagebuffer.drawRect(39+(arrow_x*8), 79, 9, 9);
DrawText(tileimagebuffer, ""+playerName.charAt(0), 40, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(1), 48, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(2), 56, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(3), 64, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(4), 72, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(5), 80, 80, 0);
DrawText(tileimagebuffer, ""+playerName.charAt(6), 88, 80, 0);
break;
}
// Both fades draw two black bars of faderypos height; fading is 1 while they move.
if (faderdir==1)
{
if (faderypos<68)
{
faderypos+=4;
fading=1;
}else
{
fading=0;
}
tileimagebuffer.setColor(0, 0, 0);
tileimagebuffer.fillRect(0, 0, 128, faderypos);
tileimagebuffer.fillRect(0, 128-faderypos, 128, 128);
}
if (faderdir==2)
{
if (faderypos>0)
{
faderypos-=4;
fading=1;
}else
{
fading=0;
}
tileimagebuffer.setColor(0, 0, 0);
tileimagebuffer.fillRect(0, 0, 128, faderypos);
tileimagebuffer.fillRect(0, 128-faderypos, 128, 128);
}
// Level complete: a tune at 90, the message while bars close, then at full close either the next
// level through mode 11 or, after level index 9, the finish screen (mode 14) with level set to 10.
if (levelok>0)
{
if (levelok==90)
{
if (musicopt=="YES" && level<19)
{
PlaySound(0);
}else if (musicopt=="YES")
{
PlaySound(1);
}
}
levelok--;
if (faderypos<68)
{
DrawText(tileimagebuffer, "GREAT JOB", screenX/2, 50, 3);
DrawText(tileimagebuffer, "SCORE "+score, screenX/2, 60, 3);
}
if (faderypos==68)
{
if (level<9)
{
mode=11;
textmode=0;
level++;
}else
{
resetdata();
bobgfx[20]=null;
bobgfx[21]=null;
bobgfx[23]=null;
bobgfx[24]=null;
bobgfx[25]=null;
bobgfx[26]=null;
bobgfx[27]=null;
bobgfx[28]=null;
loadicon=null;
leveldata=null;
maskdata=null;
backgfx=null;
System.gc();
mode=14;
textmode=14;
level=10;
faderdir=2;
levelok=0;
}
}
}
g.setClip(0,0, screenX,screenY);
g.drawImage(tileimage, 0,0,20);
// -7 toggles pause during play; the unpause test runs first and clears the key, so the pause test
// below can't fire again in the same paint.
if (keypressed==-7 && mode==20 && pause!=0)
{
pause=0;
keypressed=0;
}
if (keypressed==-7 && mode==20)
{
pause=1;
keypressed=0;
}
if (pause==1)
{
DrawText(g, "PAUSE", screenX/2, 50, 3);
DrawText(g, "RESUME", 77, 117, 0);
}
}


/**
 * Marks every sprite slot free, loads the fixed images and creates both off-screen buffers once;
 * iecom and logo then claim slots 0 and 1, which resetdata keeps.
 */
public void InitGFX()
{
sprites=new int[anzahlsprites][11];
counter=0;
while (counter<anzahlsprites)
{
sprites[counter][0]=-1;
counter++;
}
bobgfx=new Image[32];
// One try block: a missing file leaves its slot and every later slot in the block null.
try{  
bobgfx[0]=Image.createImage("/iecom.png");

bobgfx[3]=Image.createImage("/explo1.png");   
bobgfx[4]=Image.createImage("/explo2.png");
bobgfx[5]=Image.createImage("/explo3.png");  
bobgfx[6]=Image.createImage("/f1.png");   
bobgfx[7]=Image.createImage("/f2.png");
bobgfx[8]=Image.createImage("/f3.png"); 
bobgfx[9]=Image.createImage("/arm.png");    
bobgfx[10]=Image.createImage("/barrel.png");
bobgfx[11]=Image.createImage("/door.png");
bobgfx[12]=Image.createImage("/lives.png");
bobgfx[13]=Image.createImage("/key.png");
bobgfx[14]=Image.createImage("/candle1.png"); 
bobgfx[15]=Image.createImage("/candle2.png");
bobgfx[18]=Image.createImage("/costum.png");
bobgfx[19]=Image.createImage("/trap.png");
} catch (IOException e) {}

try {
loadfont=Image.createImage("/font.png");
}
catch (Exception e) {}
if (tileimagebuffer == null)
{
tileimage = Image.createImage(screenX, screenY);
tileimagebuffer = tileimage.getGraphics();
DGtileimagebuffer = DirectUtils.getDirectGraphics(tileimagebuffer);
}
if (offscreenbuffer==null)
{
offimage = Image.createImage(screenX+16, screenY+16);
offscreenbuffer = offimage.getGraphics();
DGoffscreenbuffer = DirectUtils.getDirectGraphics(offscreenbuffer);
offscreenbuffer.setClip(0,0, screenX+16,screenY+16);
}

iecom=bornSprite(0, 0, 0, 20, 0, 1, 0, 0, 0, 0);
logo=bornSprite(0, 0, 0, 20, 0, 1, 0, 0, 0, 0);
}

/**
 * On first run the empty store is seeded with six entries, which become records 1 to 6 that
 * GetHighScore and InsertScore address by id; afterwards the table is just read back.
 */
public void InitScores()
{
try{
HighScore = RecordStore.openRecordStore("Scores", true);
if (HighScore.getNumRecords()==0)
{
playerName="FRUNNY";
score=5000;
AddHighScore();

playerName="ECHO";
score=4000;
AddHighScore();

playerName="ALPHA";
score=3000;
AddHighScore();

playerName="BRAVO";
score=2000;
AddHighScore();

playerName="DELTA";
score=1000;
AddHighScore();

playerName="GOLF";
score=500;
AddHighScore();
score=0;
playerName="       ";
GetHighScore();
}else
{
GetHighScore();
}
}catch(Exception e) {}
// Leaves a seven-character name because name entry reads characters 0 to 6.
score=0;
playerName=".......";
}

/**
 * Puts score at the first rank it beats, shifting lower entries down and dropping the sixth, then
 * rewrites records 1 to 6. Example: 5000, 4000, 3000, 2000, 1000, 500 with 2500 gives 5000, 4000,
 * 3000, 2500, 2000, 1000.
 */
public void InsertScore()
{
int pos=0;
for (int key=0; key<6; key++)
{
if (score>highscorepoints[key])
{
for (pos=5; pos>key; pos--)
{
highscorepoints[pos]=highscorepoints[pos-1];
highscoreplayers[pos]=highscoreplayers[pos-1];
}
highscorepoints[key]=score;
highscoreplayers[key]=playerName;
// Zeroing score stops later ranks from taking it too.
score=0;
}
}
for (int hsi=1; hsi<7; hsi++)
{
try
{
ByteArrayOutputStream baos = new ByteArrayOutputStream();
DataOutputStream daos = new DataOutputStream(baos);
daos.writeUTF(highscoreplayers[hsi-1]);
daos.writeInt(highscorepoints[hsi-1]);
daos.close();
byte[] b = baos.toByteArray();
HighScore.setRecord(hsi, b, 0, b.length);
baos.close();
}catch(Exception e){}
}
}

/**
 * Each record holds a UTF name followed by an int; a record that fails to read leaves that row
 * unchanged.
 */
public void GetHighScore()
{
for (int hsi=1; hsi<7; hsi++)
{
try{
byte[] b=HighScore.getRecord(hsi);
ByteArrayInputStream bais = new ByteArrayInputStream(b);
DataInputStream dais = new DataInputStream(bais);
highscoreplayers[hsi-1]=dais.readUTF();
highscorepoints[hsi-1]=dais.readInt(); 
dais.close();
}catch(Exception e){}
}
}

/**
 * Appends playerName and score as a new record; InitScores calls it six times to create records 1
 * to 6.
 */
public void AddHighScore()
{
try{
ByteArrayOutputStream baos = new ByteArrayOutputStream();
DataOutputStream daos = new DataOutputStream(baos);
daos.writeUTF(playerName);
daos.writeInt(score);
daos.close();
byte[] b = baos.toByteArray();
HighScore.addRecord(b, 0, b.length);
baos.close();
}catch(Exception e){}
}



/**
 * Claims the first free slot (state -1) as hidden (state 0) with the given fields and returns it,
 * or -1 when all are taken. Consecutive calls get consecutive slots while the slots after them are
 * free, which doors and ghost waves rely on to find their partner at the next index.
 */
public int bornSprite(int animation, int xpos, int ypos, int anchor, int manipulate, int fix, int behave, int var1, int var2, int var3)
{
int newsprite=-1;
spritecount=0;
counter=0;
while (counter<anzahlsprites)
{
if (sprites[counter][0]==-1)
{
sprites[counter][0]=0;
sprites[counter][1]=animation;
sprites[counter][2]=xpos;
sprites[counter][3]=ypos;
sprites[counter][4]=anchor;
sprites[counter][5]=manipulate;
sprites[counter][6]=fix;
sprites[counter][7]=behave;
sprites[counter][8]=var1;
sprites[counter][9]=var2;
sprites[counter][10]=var3;
newsprite=counter;
counter=anzahlsprites;
}
// spritecount ends one past the claimed slot, or at anzahlsprites when none was free.
spritecount++;
counter++;
}
return newsprite;
}

/**
 * Updates every drawn or -99 sprite by its behaviour code [7]: bubbles 2001, candles 1100, barrels
 * 1000, doors 1200, spiders 1300 to 1309, platforms 20 to 29, walkers 150 to 159, ghosts 400 to
 * 409, ghost waves 310 to 319; enemy hits call CheckLastPos and then PlayerDead.
 */
public void MoveEnemies()
{
for (int i = 0; i < anzahlsprites; i++) 
{
if  (sprites[i][0]==1 || sprites[i][0]==-99)
{
// Updates only sprites from one screen left of the view to two screens right, except platforms,
// which always move so they keep their routes. Example: view at tile 10 (160 px) updates x between
// 32 and 416.
if (sprites[i][2]>(levelxpos*16)-screenX && sprites[i][2]<(levelxpos*16)+(screenX+screenX) || (sprites[i][7]>=20 && sprites[i][7]<30))
{
// Bubble: every 10 ticks it toggles between drawn and -99, which hides it while keeping it in this
// loop.
if (sprites[i][7]==2001)   //Bubbles
{
if (sprites[i][8]>0)
{
sprites[i][8]--;
}else
{
if (getHide(i)==-99)
{
showSprite(i);
sprites[i][8]=10;
}else
{
sprites[i][0]=-99;
sprites[i][8]=10;
}
}
}
if (sprites[i][7]==1100)   //Candle
{
// Candle flickers between images 14 and 15 every tick.
if (sprites[i][1]==14)
{
setSpriteAnim(i, 15);
}else
{
setSpriteAnim(i, 14);
}
}
if (sprites[i][7]==1000) //Barrel
{
// The sprite is anchored at its bottom; y is lifted 15 px only for the pickup test and restored
// after.
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-15);
if (getSpriteXpos(player)>getSpriteXpos(i) && getSpriteXpos(player)<getSpriteXpos(i)+14)
{
// DOWN picks it up when the player's feet fall inside the 14 px box and nothing is carried; barrel
// remembers which slot.
if (getSpriteYpos(player)+10>getSpriteYpos(i) && getSpriteYpos(player)+10<getSpriteYpos(i)+14 && barrel_status==0 && game_keypressed==DOWN)
{
barrel_status=1;
barrel=i;
}
}
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+15);
}
if (sprites[i][7]==1200) //Doors
{
// After a door teleport, while the bars have not yet fully opened, a closed door the player stands
// at opens too, so the way back needs no key.
if (dooropen==1 && faderypos>0 && sprites[i][10]!=1)
{
if (getSpriteXpos(player)>getSpriteXpos(i) && getSpriteXpos(player)<getSpriteXpos(i+1)+8)
{
if (getSpriteYpos(player)+10>getSpriteYpos(i)-27 && getSpriteYpos(player)+10<getSpriteYpos(i)) 
{
dooropen=0;
setSpriteManipulation(i, 8192);
setSpritePos(i, getSpriteXpos(i)-8, getSpriteYpos(i));
// [10] of the left half is 1 once open; the right half is the next slot, flipped and moved 8 px
// the other way.
sprites[i][10]=1;
// i++ also makes the loop skip the right half.
i++;
setSpriteManipulation(i, 0);
setSpritePos(i, getSpriteXpos(i)+8, getSpriteYpos(i));
}
}
}
// FIRE in front of the pair: x between the left half and 8 px past the right half, feet within 27
// px above the door base.
if (getSpriteXpos(player)>getSpriteXpos(i) && getSpriteXpos(player)<getSpriteXpos(i+1)+8
&& getSpriteYpos(player)+10>getSpriteYpos(i)-27 && getSpriteYpos(player)+10<getSpriteYpos(i)
&& game_keypressed==FIRE)
{
if (sprites[i][10]==0)
{
// A closed door takes one key and opens both halves; an open one just starts the fade; opendoor
// records the left half for the teleport below.
if (keys!=0)
{
setSpriteManipulation(i, 8192);
setSpritePos(i, getSpriteXpos(i)-8, getSpriteYpos(i));
sprites[i][10]=1;
opendoor=i;
i++;
setSpriteManipulation(i, 0);
setSpritePos(i, getSpriteXpos(i)+8, getSpriteYpos(i));
if (soundopt=="YES")
{
PlaySound(5);
}
keys--;
faderdir=1;
faderypos=0;
}else
{
nokey=20;
}
}else
{
faderdir=1;
faderypos=0;
opendoor=i;
i++;
}
}else
{
// With the fader closed, the player goes to the linked door cell stored in [8],[9] (one tile
// right, 4 px up), the view is centred and clamped, the map redrawn, and the fader opened.
if (faderypos==68 && sprites[i][10]==1 && opendoor==i)
{
dooropen=1;
playerXpos=(sprites[i][8]*16000)+16000;
playerYpos=sprites[i][9]*16000;
playerYpos=playerYpos-4000;
scrollX=playerXpos-((screenX/2)*1000);
scrollY=playerYpos-((screenY/2)*1000);
if (scrollX<0)
{
scrollX=0;
}
if (scrollY<0)
{
scrollY=0;
}
if (scrollX>=(levelbreite*16000)-(screenX*1000))
{
scrollX=(levelbreite*16-screenX-10)*1000;
}
if (scrollY>(levelhoehe*16000)-(screenY*1000))
{
scrollY=(levelhoehe*16-screenY-10)*1000;
}
Scroll(0, 0);
Scroll(4, 0);
DrawIcons(0);
tileimagebuffer.setClip(0, 0, 128, 128);
tileimagebuffer.drawImage(offimage, softxpos, softypos, 20);
faderdir=2;
}
}
}
// Spider drops (1301) 4 px per tick once the player is within 8 px sideways below it and
// unprotected, stops on a walkway, climbs (1302) 1 px per tick back to an 89 cell, then waits
// (1300); it flips every 9 ticks.
if (sprites[i][7]>=1300 && sprites[i][7]<1310) // Spider
{
if (getSpriteXpos(player)>getSpriteXpos(i)-8 && getSpriteXpos(player)<getSpriteXpos(i)+8)
{
if (getSpriteYpos(player)>getSpriteYpos(i) && frunnystatus==0 && playerflashing==0)
{
sprites[i][7]=1301;
}
}
if (sprites[i][8]>0)
{
sprites[i][8]--;
}else
{
if (getSpriteManipulation(i)==0)
{
setSpriteManipulation(i, 8192);
}else
{
setSpriteManipulation(i, 0);
}
sprites[i][8]=8;
}
if (sprites[i][7]==1301)
{
if (GetIcon(sprites[i][2], sprites[i][3]+8)!=MASK_WALKWAY)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+4);
}else
{
sprites[i][7]=1302;
}
}else
{
if (GetIcon(sprites[i][2], sprites[i][3]+8)!=89)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-1);
}else
{
sprites[i][7]=1300;
}
}
// The sprite is centre-anchored; shifting it 8 px up-left lets checkkollision, which treats
// [2],[3] as the top-left corner, test the box, and the shift is undone after.
setSpritePos(i, getSpriteXpos(i)-8, getSpriteYpos(i)-8);
if (checkkollision(player, i, 9,8)==1 && playerlostlive==0 && playerflashing==0)   
{
if (playerjumps==0 && playerONlift==-1 && playerfalling==0 )
{
lastplayerxpos=playerXpos;
lastplayerypos=playerYpos;
lastscrollx=scrollX;
lastscrolly=scrollY;
}
CheckLastPos();
PlayerDead();
}
setSpritePos(i, getSpriteXpos(i)+8, getSpriteYpos(i)+8);
} //Spider
if (sprites[i][7]>=20 && sprites[i][7]<30) // Plattform
{
// Boarding: the player's bottom must be 2 to 8 px above the platform's y, inside its width window,
// with UP not held; the player then snaps so its bottom sits 8 px above that y.
if (getSpriteXpos(player)>getSpriteXpos(i)-12 && getSpriteXpos(player)<getSpriteXpos(i)+8
&& (getSpriteYpos(player)+getSpriteHeight(player))>=getSpriteYpos(i)-8 && (getSpriteYpos(player)+getSpriteHeight(player))<=getSpriteYpos(i)-2
&& game_keypressed!=UP)
{
if (playerONlift!=i && frunnystatus!=2)
{
playerYpos=(getSpriteYpos(i)-8-getSpriteHeight(player))*1000;
playerONlift=i;
}
}else
{
if (playerONlift==i)
{
playerONlift=-1;
}
}
// Each tick the platform moves 1 px and carries a rider with it, scrolling by 1000.
if (sprites[i][7]==20) //right
{
setSpritePos(i, getSpriteXpos(i)+1, getSpriteYpos(i));
if (playerONlift==i)
{
playerXpos=playerXpos+1000;
setSpritePos(player, getSpriteXpos(player), playerYpos/1000);
Scroll(6, 1000);
}
}
if (sprites[i][7]==21) //left
{
setSpritePos(i, getSpriteXpos(i)-1, getSpriteYpos(i));
if (playerONlift==i)
{
playerXpos=playerXpos-1000;
setSpritePos(player, getSpriteXpos(player), playerYpos/1000);
Scroll(4, 1000);
}
}
if (sprites[i][7]==22) //up
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-1);
if (playerONlift==i)
{
playerYpos=playerYpos-1000;
setSpritePos(player, getSpriteXpos(player), playerYpos/1000);
Scroll(2, 1000);
}
}
if (sprites[i][7]==23) //down
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+1);
if (playerONlift==i)
{
playerYpos=playerYpos+1000;
setSpritePos(player, getSpriteXpos(player), playerYpos/1000);
Scroll(8, 1000);
}
}
// Direction markers 92 to 95 in the cell at the platform's centre minus 8 px change its course.
int dir=GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-8);
if (dir==92) //down
{
sprites[i][7]=23;
}
if (dir==93) //left
{
sprites[i][7]=21;
}
if (dir==94) //up
{
sprites[i][7]=22;
}
if (dir==95) //right
{
sprites[i][7]=20;
}
} //Plattform ende

// Walking enemies ----------
if (sprites[i][7]>=150 && sprites[i][7]<160)
{
// Walk animation alternates images 20 and 21 every fifth tick, except for hoppers ([9] 2).
if (sprites[i][9]!=2)
{
if (sprites[i][8]>0)
{
sprites[i][8]--;
}else
{
sprites[i][8]=4;
if (sprites[i][1]==21)
{
setSpriteAnim(i, 20);
}else
{
setSpriteAnim(i, 21);
}
}
}
// 150 walks right; any other code in the range walks left.
if (sprites[i][7]==150)
{
setSpritePos(i, getSpriteXpos(i)+1, getSpriteYpos(i));
}else
{
setSpritePos(i, getSpriteXpos(i)-1, getSpriteYpos(i));
}
// Hit when the player is within 5 px sideways and its feet lie within the enemy's height above the
// enemy's bottom anchor.
if (getSpriteXpos(player)>getSpriteXpos(i)-5 && getSpriteXpos(player)<getSpriteXpos(i)+5)
{
if (getSpriteYpos(player)+10>getSpriteYpos(i)-getSpriteHeight(i) && getSpriteYpos(player)+10<getSpriteYpos(i) && playerlostlive==0 && playerflashing==0)
{
CheckLastPos();
PlayerDead();
}
}
// Hopper: [8] starts at -5000 and grows 250 per tick, moving y by [8]/1000, until it reaches 4750
// and restarts at -5000, a 40-tick rise-and-fall loop.
if (sprites[i][9]==2)
{
if (sprites[i][8]!=4750)
{
sprites[i][8]=sprites[i][8]+250;
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+(sprites[i][8]/1000)); //Fall Down
setSpriteAnim(i, 23);
}else
{
sprites[i][8]=(5000*-1);
setSpriteAnim(i, 22);
}
}
// Chasers ([10] above 0) turn toward the player when it is within 100 px sideways and attackrange
// vertically, 40 plus 3 per level (46 at level 2), standing on the ground and unprotected.
attackrange=40+(level*3);
if (sprites[i][10]>0 && playerflashing==0 && playerlostlive==0  && playerjumps==0 && frunnystatus==0
&& sprites[i][3]+attackrange>playerYpos/1000 && sprites[i][3]-attackrange<playerYpos/1000)
{
if (sprites[i][2]-100<playerXpos/1000 && sprites[i][2]>playerXpos/1000)
{
setSpriteManipulation(i, 8192);
sprites[i][7]=151;
}
if (sprites[i][2]+100>playerXpos/1000 && sprites[i][2]<playerXpos/1000)
{
setSpriteManipulation(i, 0); 
sprites[i][7]=150;
}
}
// The probe is 8 px left of and 16 px above the bottom-centre anchor.
if (GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-16)==93) // turn at direction markers
{
setSpriteManipulation(i, 8192);
sprites[i][7]=151;
}
if (GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-16)==95)
{
setSpriteManipulation(i, 0); 
sprites[i][7]=150;
}
}
if (sprites[i][7]>=400 && sprites[i][7]<410) // Geist
{
int moved=0;
// A shown trap within 150 px pulls the ghost 4 px per tick toward a point 20 px above it; within 8
// px sideways and the 40 px above the trap the ghost is caught, and the third catch hides the
// trap.
if (getHide(trap)!=0 && getSpriteXpos(i)>getSpriteXpos(trap)-150 && getSpriteXpos(i)<getSpriteXpos(trap)+150
&& getSpriteYpos(i)>getSpriteYpos(trap)-150 && getSpriteYpos(i)<getSpriteYpos(trap)+150)
{
if (getSpriteXpos(i)>getSpriteXpos(trap))
{
setSpritePos(i, getSpriteXpos(i)-4, getSpriteYpos(i));
setSpriteManipulation(i, 0); 
}
if (getSpriteXpos(i)<getSpriteXpos(trap))
{
setSpritePos(i, getSpriteXpos(i)+4, getSpriteYpos(i));
setSpriteManipulation(i, 8192);
}
if (getSpriteYpos(i)>getSpriteYpos(trap)-20)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-4);
}
if (getSpriteYpos(i)<getSpriteYpos(trap)-20)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+4);
}
if (getSpriteXpos(i)>getSpriteXpos(trap)-8 && getSpriteXpos(i)<getSpriteXpos(trap)+8
&& getSpriteYpos(i)>getSpriteYpos(trap)-40 && getSpriteYpos(i)<getSpriteYpos(trap))
{
hideSprite(i);
if (soundopt=="YES")
{
PlaySound(5);
}
trapfull++;
if (trapfull==3)
{
hideSprite(trap);
}
InitExplo(0, getSpriteXpos(trap), getSpriteYpos(trap)-10);
}
}else
{
if (sprites[i][7]==400) //Geist rechts
{
setSpritePos(i, getSpriteXpos(i)+1, getSpriteYpos(i));
setSpriteManipulation(i, 0); 
}
if (sprites[i][7]==401) //Geist links
{
setSpritePos(i, getSpriteXpos(i)-1, getSpriteYpos(i));
setSpriteManipulation(i, 8192);
}
if (sprites[i][7]==402) //Geist hoch
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-1);
}
if (sprites[i][7]==403) //Geist runter
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+1);
}
// Return: 1 px per axis toward the spot saved in [8],[9] when the chase began; on arrival it
// resumes the code saved in [10] and clears it.
if (sprites[i][7]==406) //Geist zurueck
{
moved=0;
if (getSpriteXpos(i)>sprites[i][8])
{
setSpritePos(i, getSpriteXpos(i)-1, getSpriteYpos(i));
setSpriteManipulation(i, 8192);
moved++;
}
if (getSpriteXpos(i)<sprites[i][8])
{
setSpritePos(i, getSpriteXpos(i)+1, getSpriteYpos(i));
setSpriteManipulation(i, 0);
moved++;
}
if (getSpriteYpos(i)>sprites[i][9])
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-1);
moved++;
}
if (getSpriteYpos(i)<sprites[i][9])
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+1);
moved++;
}
if (moved==0)
{
sprites[i][7]=sprites[i][10];
sprites[i][10]=0;
}
}
// Chase: 2 px per axis toward 10 px below the player's position.
if (sprites[i][7]==405) // Verfolgung
{
if (getSpriteXpos(i)>getSpriteXpos(player))
{
setSpritePos(i, getSpriteXpos(i)-2, getSpriteYpos(i));
setSpriteManipulation(i, 8192);
}
if (getSpriteXpos(i)<getSpriteXpos(player))
{
setSpritePos(i, getSpriteXpos(i)+2, getSpriteYpos(i));
setSpriteManipulation(i, 0);
}
if (getSpriteYpos(i)>getSpriteYpos(player)+10)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-2);
}
if (getSpriteYpos(i)<getSpriteYpos(player)+10)
{
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+2);
}
}
int dir=GetIcon(getSpriteXpos(i), getSpriteYpos(i));
if (dir==92) //down
{
sprites[i][7]=403;
}
if (dir==93) //left
{
sprites[i][7]=401;
}
if (dir==94) //up
{
sprites[i][7]=402;
}
if (dir==95) //right
{
sprites[i][7]=400;
}
// Ghost range is 30 plus 3 per level. On entering range the ghost saves its position and adds its
// code to [10]; ghosts spawned with 1000 in [10] fail the below-1000 test and never chase. Leaving
// range turns a chase into a return.
attackrange=30+(level*3);
if (getSpriteXpos(player)>getSpriteXpos(i)-attackrange && getSpriteXpos(player)<getSpriteXpos(i)+attackrange 
&& getSpriteYpos(player)+10>getSpriteYpos(i)-attackrange && getSpriteYpos(player)+10<getSpriteYpos(i)+attackrange && frunnystatus==0 && playerflashing==0
&& sprites[i][10]<1000)
{
if (sprites[i][7]!=405)
{
sprites[i][10]=sprites[i][10]+sprites[i][7]; //last movement
sprites[i][7]=405;
sprites[i][8]=getSpriteXpos(i); //last xmove
sprites[i][9]=getSpriteYpos(i); //last ymove
}
}else
{
if (sprites[i][7]==405)
{
sprites[i][7]=406;
}
}
// Hit test uses one point 5 px above the ghost's position against the player's box, which is
// centred on its x.
if (getSpriteXpos(i)>getSpriteXpos(player)-(getSpriteWidth(player)/2) // Kollision Geist
&& getSpriteXpos(i)<getSpriteXpos(player)+(getSpriteWidth(player)/2)
&& getSpriteYpos(i)-5>getSpriteYpos(player)
&& getSpriteYpos(i)-5<getSpriteYpos(player)+getSpriteHeight(player))
{
if (playerlostlive==0 && playerflashing==0)
{
CheckLastPos();
PlayerDead();
}
}
}
} // Geist ende

// Launched waves (311 left, 312 right) move 2 px sideways and fall with [9] rising 250 per tick
// from -4000, swapping images 3 and 4, until they reach walkway, wall, 112 or MASK_DEAD.
if (sprites[i][7]>=310 && sprites[i][7]<320) // Ghost Wave
{
if (sprites[i][7]==311 || sprites[i][7]==312)
{
counter=sprites[i][7]-311;
if (counter==0)
{
counter=-2;
}else
{
counter=2;
}
if (GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-8)!=MASK_WALKWAY 
   && GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-8)!=MASK_WALL
        && GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-8)!=112
	&& GetIcon(getSpriteXpos(i)-8, getSpriteYpos(i)-8)!=MASK_DEAD)
{
sprites[i][9]=sprites[i][9]+250;
setSpritePos(i, getSpriteXpos(i)+counter, getSpriteYpos(i)+(sprites[i][9]/1000)); //Fall Down
if (getSpriteAnim(i)==3)
{
setSpriteAnim(i, 4);
}else
{
setSpriteAnim(i, 3);
}
showSprite(i);
}else   //End of ghostwave
{
sprites[i][7]=310;
hideSprite(i);
setSpriteAnim(i+1, 26);
// Start point unpacked from [8]: 40056 gives x 40 and y 40056 minus 40000, 56. State -99 keeps the
// wave updated but undrawn.
counter=sprites[i][8]/1000;
setSpritePos(i, counter, getSpriteYpos(i));
counter=(sprites[i][8])-(getSpriteXpos(i)*1000);
setSpritePos(i, getSpriteXpos(i), counter);
sprites[i][0]=-99;
}
}else
{
// Launches when the player is within 50 px sideways and 100 px vertically and not in costume; the
// companion in the next slot turns to that side and changes image.
if  (sprites[i][2]-50<(playerXpos/1000) && sprites[i][2]+50>(playerXpos/1000) && sprites[i][7]==310
	&& getSpriteYpos(player)>getSpriteYpos(i)-100 && getSpriteYpos(player)<getSpriteYpos(i)+100)
{
if (frunnystatus==0)
{
if ((playerXpos/1000)<sprites[i][2])
{
sprites[i][7]=311;
setSpriteManipulation(i+1, 8192);
setSpriteAnim(i+1, 27);
}else
{
sprites[i][7]=312;
setSpriteManipulation(i+1, 0); 
setSpriteAnim(i+1, 27);
}
sprites[i][9]=-4000;
if (soundopt=="YES")
{
PlaySound(5);
}
}
}
}
// Collision is tested with the wave lifted 10 px, then restored.
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)-10);
if (checkkollision(i, player, 5,0)==1 && playerlostlive==0 && playerflashing==0)   
{
CheckLastPos();
PlayerDead();
}
setSpritePos(i, getSpriteXpos(i), getSpriteYpos(i)+10);
} //Ghost Wave
}
}
}
}

/**
 * Draws each state-1 sprite up to spritecount through DirectGraphics so the [5] transform applies.
 * Level sprites are offset by the view (tile origin times 16, plus the soft offset) and skipped
 * unless within -32 to 160; screen sprites use their coordinates as they are. The clip leaves a
 * 1-px border undrawn.
 */
public void drawSprites( DirectGraphics g)
{
int drawx=0;
int drawy=0;
tileimagebuffer.setClip(1,1, screenX-2,screenY-2);
for (counter = 0; counter < spritecount+1; counter++) 
{
if (sprites [counter][0]==1)
{
if (sprites[counter][6]==0)  //Level Sprite
{
drawx=sprites[counter][2]-(levelxpos*16)+softxpos;
drawy=sprites[counter][3]-(levelypos*16)+softypos;
if (drawx>=-32 && drawx+getSpriteWidth(counter)<=160
&&  drawy>=-32 && drawy+getSpriteHeight(counter)<=160)
{
g.drawImage(bobgfx[sprites[counter][1]], drawx, drawy, sprites[counter][4], sprites[counter][5]);
}
}else   //Screen Sprites
{
g.drawImage(bobgfx[sprites[counter][1]], sprites[counter][2], sprites[counter][3], sprites[counter][4], sprites[counter][5]);
}
}
}
tileimagebuffer.setClip(0,0, screenX,screenY);
}

public void hideSprite(int wo)
{
sprites [wo][0]=0;
}

public void showSprite(int wo)
{
sprites [wo][0]=1;
}

/**
 * Frees the slot for bornSprite; spritecount is left unchanged.
 */
public void killSprite(int wo)
{
sprites [wo][0]=-1;
sprites [wo][1]=0;
sprites [wo][2]=0;
sprites [wo][3]=0;
sprites [wo][4]=0;
sprites [wo][5]=0;
sprites [wo][6]=0;
sprites [wo][7]=0;
sprites [wo][8]=0;
sprites [wo][9]=0;
sprites [wo][10]=0;
}

public void setSpritePos(int wo, int xpos, int ypos)
{
sprites [wo][2]=xpos;
sprites [wo][3]=ypos;
}

public void setSpriteManipulation(int wo, int manipulation)
{
sprites [wo][5]=manipulation;
}

public int getSpriteManipulation(int wo)
{
return sprites [wo][5];
}

public int getSpriteXpos(int wo)
{
return sprites [wo][2];
}

public int getSpriteYpos(int wo)
{
return sprites [wo][3];
}

public void setSpriteAnim(int wo, int anim)
{
sprites [wo][1]=anim;
}

public int getSpriteAnim(int wo)
{
return sprites [wo][1];
}

/**
 * Size comes from the image in the sprite's slot, so that slot must hold an image.
 */
public int getSpriteHeight(int wo)
{
return bobgfx[getSpriteAnim(wo)].getHeight();
}

public int getSpriteWidth(int wo)
{
return bobgfx[getSpriteAnim(wo)].getWidth();
}


public int getGFXHeight(int wo)
{
return bobgfx[wo].getHeight();
}

public int getGFXWidth(int wo)
{
return bobgfx[wo].getWidth();
}

public int getHide(int wo)
{
return sprites [wo][0];
}

/**
 * The old background is released before back<n>.png loads; on failure backgfx stays null.
 */
public void LoadBackGFX(int levelnr)
{
try {
backgfx=null;
System.gc();
backgfx= Image.createImage("/back"+levelnr+".png");
}
catch (Exception e) {}
}

/**
 * The icon strip is a row of 16-px icons; anzahl_icons, its width over 16, is what DrawIt uses for
 * mirrored tiles.
 */
public void LoadIcons(String filename)
{
loadicon=null;
System.gc();
try {
loadicon= Image.createImage("/"+filename);
anzahl_icons=(loadicon.getWidth()/16);
}
catch (Exception e) {}
}


/**
 * Bitmap font: glyph n is the 8-px cell at n*8 in loadfont; digits map to 0 to 9, A to Z to 10 to
 * 35, '.' to 36, 'c' to 37, and other characters draw nothing. Each glyph is drawn by clipping to
 * its cell and offsetting the strip, advancing 7 px per character.
 */
public void DrawText(Graphics g, String text, int x, int y, int anchor)
{
try{
int charnr=0;
int ccx=g.getClipX();
int ccy=g.getClipY();
int cch=g.getClipHeight();
int ccw=g.getClipWidth();
if (anchor==3)
{
// Centring moves x left by half the width and then draws left-aligned. Example: 'GAME OVER' (9
// characters, 63 px) at 64 starts at 64 minus 31, 33.
x=x-((text.length()*(fontwidth-1))/2);
anchor=0;
}
if (anchor==0)
{
for (counter=0; counter<text.length(); counter++)
{
char glyph = text.charAt(counter);
if (glyph == '.')
{
glyph = 36;
g.setClip(x+(counter*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x+(counter*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
if (glyph == 'c')
{
glyph = 37;
g.setClip(x+(counter*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x+(counter*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
if (glyph > 47 && glyph<58)
{
glyph = (char)(glyph-48);
g.setClip(x+(counter*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x+(counter*(fontwidth-1))-(fontwidth*glyph), y, 20);
}else
{
if (glyph > 64 && glyph<91)
{
glyph = (char)(glyph-55);
g.setClip(x+(counter*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x+(counter*(fontwidth-1))-(fontwidth*glyph), y, 20);
}

}
}
}
// Right-aligned: draws from the last character leftwards so x is the right end.
if (anchor==1)
{
charnr=0;
for (counter=text.length()-1; counter>-1; counter--)
{
char glyph = text.charAt(counter);
if (glyph == '.')
{
glyph = 36;
g.setClip(x-(charnr*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x-(charnr*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
if (glyph == 'c')
{
glyph = 37;
g.setClip(x-(charnr*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x-(charnr*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
if (glyph > 47 && glyph<58)
{
glyph = (char)(glyph-48);
g.setClip(x-(charnr*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x-(charnr*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
else
{
if (glyph > 64 && glyph<91)
{
glyph = (char)(glyph-55);
g.setClip(x-(charnr*(fontwidth-1)), y, 8, 8);
g.drawImage(loadfont, x-(charnr*(fontwidth-1))-(fontwidth*glyph), y, 20);
}
}
charnr++;
}
}
// Restores the caller's clip.
g.setClip(ccx,ccy, ccw,cch);
}catch (Exception e) {}
}


/**
 * Reads /filename: one byte width, one byte height, then width*height tile bytes and as many mask
 * bytes, row-major. Sizes are signed bytes, so each must be 1 to 127 for a usable level. The view
 * origin is reset; callers set scroll and redraw.
 */
public void LoadLevel(String filename)
{
leveldata=null;
maskdata=null;
System.gc();
InputStream is;
byte[] tempbreite= new byte[1];
byte[] temphoehe= new byte[1];
int status=0;
try {
is = getClass().getResourceAsStream ("/"+filename);
status = is.read(tempbreite,0,1);
status = is.read(temphoehe,0,1);
// Cell count; 20 by 10 gives 200 bytes for each array.
status=tempbreite[0]*temphoehe[0];
leveldata= new byte[status];
maskdata= new byte[status];
new DataInputStream(is).readFully(leveldata); //Laden
new DataInputStream(is).readFully(maskdata); //Laden
is.close();
}
catch (Exception e) {}
levelbreite=tempbreite[0];
levelhoehe=temphoehe[0];
levelxpos=0;
levelypos=0;
tempbreite=null;
temphoehe=null;
is=null;
System.gc();
}

/**
 * Updates the 9 by 9 tile map buffer: 0 redraws everything; 2, 8, 4, 6 shift the old content one
 * tile and redraw only the uncovered row or column.
 */
public void DrawIcons(int direction)
{
offscreenbuffer.setColor(7719423);
int startx=0;
int stopx=0;
int starty=0;
int stopy=0;
if (direction==0) //ganzes Level zeichnen
{
startx=0;
stopx=9;
starty=0;
stopy=9;
lastlevelxpos=levelxpos;
lastlevelypos=levelypos;
}
if (direction==2) // Scroll hoch
{
startx=0;
stopx=9;
starty=0;
stopy=1;
// Shift down by copying 16-px strips from the bottom up, so each strip is copied before it is
// overwritten; the top row is then drawn.
counter=128;
while (counter>0)
{
offscreenbuffer.setClip(0, counter, 144, 16);
offscreenbuffer.drawImage(offimage, 0,16, 20);
counter=counter-16;
}
}
if (direction==8) // Scroll runter
{
startx=0;
stopx=9;
starty=8;
stopy=9;
// Shift up by one tile; row 8 is redrawn.
offscreenbuffer.drawImage(offimage, 0,-16, 20);
}
if (direction==4) // Scroll links
{
startx=0;
stopx=1;
starty=0;
stopy=9;
// Shift right strip by strip from the right edge; column 0 is redrawn.
counter=128;
while (counter>0)
{
offscreenbuffer.setClip(counter, 0, 16, 144);
offscreenbuffer.drawImage(offimage, 16, 0, 20);
counter=counter-16;
}
}
if (direction==6) // Scroll rechts
{
startx=8;
stopx=9;
starty=0;
stopy=9;
// Shift left by one tile; column 8 is redrawn.
offscreenbuffer.drawImage(offimage, -16, 0, 20);
}
DrawIt(startx, stopx, starty, stopy);
offscreenbuffer.setClip(0,0, screenX+16,screenY+16);
}

/**
 * Tiles the background image: view column x uses background column (levelxpos+x) modulo its width
 * in tiles, rows likewise. Example: 4 tiles wide, levelxpos 5, x 2 gives column 3.
 */
public void DrawBack(int xpos, int ypos)
{
int anzxgfx=(backgfx.getWidth()/16);
int anzygfx=(backgfx.getHeight()/16);
int bufrest=(levelxpos+xpos-((xpos+levelxpos)/anzxgfx)*anzxgfx);
int bufrestymod=(levelypos+ypos);
int bufybufrest=(bufrestymod-((bufrestymod/anzygfx)*anzygfx));
offscreenbuffer.setClip(xpos*16, ypos*16, 16, 16);
offscreenbuffer.drawImage(backgfx, xpos*16-(bufrest*16), ypos*16-(bufybufrest*16), 20);
offscreenbuffer.setClip(0, 0, screenX, screenY);

}

/**
 * Builds two transparent 16 by 16 images from the icon strip: slot 16 gets icon 0, used for
 * platforms, and slot 17 the icon named by the level's first tile byte, shown in the HUD; that
 * byte is then zeroed so cell 0,0 draws no tile.
 */
public void MakeSprites()
{
bobgfx[16]=null;
bobgfx[17]=null;
System.gc();
bobgfx[16] = DirectUtils.createImage(16,16, 0);
bobgfx[16].getGraphics().drawImage(loadicon, 0, 0, 20);
bobgfx[17] = DirectUtils.createImage(16,16, 0);
bobgfx[17].getGraphics().drawImage(loadicon, -((leveldata[0]-1)*16), 0, 20);
leveldata[0]=0;
}

/**
 * Redraws view cells from startx/starty up to but excluding stopx/stopy: background first, then
 * the level tile clipped to the cell.
 */
public void DrawIt(int startx, int stopx, int starty, int stopy)
{
int tile=0;
int iconpos=0;
for (int irow=starty; irow<stopy; irow=irow+1)
{
for (int icol=startx; icol<stopx; icol=icol+1)
{
DrawBack(icol, irow);
offscreenbuffer.setClip(icol*16,irow*16,16,16);
if (irow+levelypos>=0)
{
tile=leveldata[((icol+levelxpos)+((irow+levelypos)*levelbreite))];
if (tile!=0)
{
// A byte with unsigned value 128+n draws tile n mirrored. Flipping the whole strip puts icon k at
// column anzahl_icons-1-k, so column anzahl_icons-n holds icon n-1. Example: -123 (133) draws icon
// 4 flipped, as tile 5 draws it unflipped.
if (tile<0)//mirror
{
iconpos=anzahl_icons-((tile+256)-128);
DGoffscreenbuffer.drawImage(loadicon, icol*16-(iconpos*16), irow*16, 20, 8192);
}else   //normal
{
// Tile n uses icon n-1, shown by offsetting the strip left by (n-1)*16.
iconpos=tile-1;
offscreenbuffer.drawImage(loadicon, icol*16-(iconpos*16), irow*16, 20);
}
}
}else
{
offscreenbuffer.drawImage(backgfx, icol*16, irow*16, 20);
}
}
}
offscreenbuffer.setClip(0,0, 144,144);
}


/**
 * Moves the view in thousandths of a pixel. 60 and 40 move right or left unchecked; 2, 4, 6, 8
 * (up, left, right, down) move only when the player is past the view centre that way and the view
 * stays inside the level; 0 moves nothing. Crossing a tile shifts the map buffer once, so speed
 * must stay below 16000 per call.
 */
public void Scroll(int direction, int speed)
{
switch (direction)
{
case 0:
break;

case 60:
direction=6;
scrollX=scrollX+speed;
break;

case 40:
direction=4;
scrollX=scrollX-speed;
break;

case 2:
if ((playerYpos/1000)-(levelypos*16)<((screenY+16)/2)-(getSpriteHeight(player)/2) 
&& scrollY-speed>0)
{
scrollY=scrollY-speed;
}
break;

case 4:
if ((playerXpos/1000)-(levelxpos*16)<((screenX+16)/2)-(getSpriteWidth(player)/2))
{
if (scrollX-speed>0)
{
scrollX=scrollX-speed;
}
}
break;

case 6:
if ((playerXpos/1000)-(levelxpos*16)>((screenX+16)/2)-(getSpriteWidth(player)/2))
{
if (scrollX+speed+(screenX*1000)<levelbreite*16000)
{
scrollX=scrollX+speed;
}
}
break;

case 8:
if ((playerYpos/1000)-(levelypos*16)>((screenY+16)/2)-(getSpriteHeight(player)/2))
{
if (scrollY+speed+(screenY*1000)<levelhoehe*16000)
{
scrollY=scrollY+speed;
}
}
break;
}
levelxpos=scrollX/16000;
levelypos=scrollY/16000;
// Example: scrollX 37500 is 37 px, tile 2, softxpos -5.
softxpos=((scrollX/1000)-(levelxpos*16))*-1;
softypos=((scrollY/1000)-(levelypos*16))*-1;
if (levelxpos!=lastlevelxpos && direction==6)
{
DrawIcons(6);
}
if (levelxpos!=lastlevelxpos && direction==4)
{
DrawIcons(4);
}
if (levelypos!=lastlevelypos && direction==8)
{
DrawIcons(8);
}
if (levelypos!=lastlevelypos && direction==2)
{
DrawIcons(2);
}
lastlevelxpos=levelxpos;
lastlevelypos=levelypos;
}

/**
 * Mask code at a pixel position: 0 for x or y at or below 0 and for positions past the array, and
 * 124 to 126 read as MASK_WALL.
 */
public int GetIcon(int xpos, int ypos)
{
try{
int mask=0;
if (ypos>0 && xpos>0)
{
mask=maskdata[xpos/16+((ypos/16)*levelbreite)];
if (mask>=124 && mask<=126) //Level Mask Walls
{
mask=MASK_WALL;
}
return mask;
}
}catch(Exception e){}
return 0;	
}

/**
 * -1 leaves that layer unchanged; out-of-range positions are ignored.
 */
public void SetIcon(int xpos, int ypos, byte level, byte mask)
{
try{
if (level!=-1)
{
leveldata[xpos/16+((ypos/16)*levelbreite)]=level;
}
if (mask!=-1)
{
maskdata[xpos/16+((ypos/16)*levelbreite)]=mask;
}
}catch(Exception e){}
}

/**
 * Returns 1 when B is drawn and A's box, narrowed by dist on each side horizontally and dist2
 * vertically, lies inside B's box. Example: A at x 10 width 16 with dist 5 spans 15 to 21, inside
 * B at x 12 width 16 (12 to 28).
 */
public int checkkollision(int As, int Bs, int dist, int dist2)
{
int collide = 0;
if (getHide(Bs)==1)
{
if (getSpriteXpos(As)+dist>getSpriteXpos(Bs)
&& getSpriteXpos(As)+getSpriteWidth(As)-dist<getSpriteXpos(Bs)+getSpriteWidth(Bs))
{
if (getSpriteYpos(As)+dist2>getSpriteYpos(Bs)
&& getSpriteYpos(As)+getSpriteHeight(As)-dist2<getSpriteYpos(Bs)+getSpriteHeight(Bs))
{
collide=1;
}
}
}
return collide;
}

/**
 * Loads a level and spawns its objects: reloads icons and map when the levelinfo code differs from
 * the last one, reloads stage images in slots 20 to 27, 30 and 31, scans the mask for spawn codes,
 * claims the six shared sprites, and places the view on the player. Mode 11 calls resetdata first,
 * which sets lastlevelnr to -1, so the map is always reread there.
 */
public void GetLevelInfo(int levelnr)
{
int iconset=0;
int wavestart=0;
int dummy2=0;
int mark=0;
if (levelinfo[levelnr][0]!=lastlevelnr)
{
lastlevelnr=levelinfo[levelnr][0];
// Example: 203 gives icon set 2 and file number 3, icons2.png and level3.NOK.
iconset=lastlevelnr/100;
dummy2=lastlevelnr-(iconset*100);
LoadIcons("icons"+iconset+".png");
LoadLevel("level"+dummy2+".NOK");
MakeSprites();
}
bobgfx[20]=null;
bobgfx[21]=null;
bobgfx[22]=null;
bobgfx[23]=null;
bobgfx[24]=null;
bobgfx[25]=null;
bobgfx[26]=null;
bobgfx[27]=null;
bobgfx[31]=null;
bobgfx[30]=null;
System.gc();
LoadBackGFX(levelinfo[levelnr][1]);
switch (levelinfo[levelnr][1])
{
case 1:
stagename="THE SECRET PARK";
try {
// Enemy images depend on the level index within the stage.
if (level>=0 && level<=2)
{
bobgfx[20]=Image.createImage("/zombi1.png");
bobgfx[21]=Image.createImage("/zombi2.png");
}
if (level>2 && level<=4)
{
bobgfx[20]=Image.createImage("/vamp1.png");
bobgfx[21]=Image.createImage("/vamp2.png");
}
bobgfx[22]=Image.createImage("/head1.png");
bobgfx[23]=Image.createImage("/head2.png");
bobgfx[24]=Image.createImage("/ghost.png");
bobgfx[25]=Image.createImage("/spider.png");
bobgfx[26]=Image.createImage("/pfl1.png");
bobgfx[27]=Image.createImage("/pfl2.png");
}catch (Exception e) {}

break;
case 2:
stagename="THE MANSION";
try {
if (level>4 && level<=6)
{
bobgfx[20]=Image.createImage("/skel1.png");
bobgfx[21]=Image.createImage("/skel2.png");
}
if (level>6 && level<=9)
{
bobgfx[20]=Image.createImage("/vamp1.png");
bobgfx[21]=Image.createImage("/vamp2.png");
}
bobgfx[22]=Image.createImage("/pump1.png");
bobgfx[23]=Image.createImage("/pump2.png");
bobgfx[24]=Image.createImage("/auge.png");
bobgfx[25]=Image.createImage("/spider.png");
bobgfx[26]=Image.createImage("/devil1.png");
bobgfx[27]=Image.createImage("/devil2.png");
if (level==9)
{
bobgfx[30]=Image.createImage("/help.png");
bobgfx[31]=Image.createImage("/sandy.png");	
}			   
}catch (Exception e) {}
break;
}

for (int h=0; h<levelhoehe; h++)
{
for (int b=0; b<levelbreite; b++)
{
if (maskdata[(h*levelbreite)+b]==MASK_PLAYER_RELEASE)
{
// Player start: the tile's top-left corner, 4 px higher.
playerXpos=b*16000;
playerYpos=h*16000;
playerYpos=playerYpos-4000;
}
if (maskdata[(h*levelbreite)+b]==91)
{
showSprite(bornSprite(31, (b*16)-10,  (h*16)+32, 36, 0, 0, 2000, 0, 0, 0));
showSprite(bornSprite(30, (b*16)-10,  (h*16)+16, 36, 0, 0, 2001, 10 ,0, 0));
}
if (maskdata[(h*levelbreite)+b]==MASK_BARREL)
{
// The barrel's item type is the marker above it minus 101.
showSprite(bornSprite(10, (b*16)-10,  (h*16)+16, 36, 0, 0, 1000, maskdata[((h-1)*levelbreite)+b]-101, 0 ,0));
}
if (maskdata[(h*levelbreite)+b]==87)  //Candle
{
showSprite(bornSprite(14, (b*16)+8,  (h*16), 33, 0, 0, 1100, 0 ,0, 0));
}
if (maskdata[(h*levelbreite)+b]==88)  //Door, linked to the other door with the same mark above
{
mark=maskdata[((h-1)*levelbreite)+b];
// The marker is the code in the cell above; the search skips this cell and stops at the first
// other door with the same marker, whose coordinates go into [8],[9] of the left half for the
// teleport.
for (int h2=0; h2<levelhoehe; h2++)
{
for (int b2=0; b2<levelbreite; b2++)
{
if (maskdata[(h2*levelbreite)+b2]==88
&& maskdata[((h2-1)*levelbreite)+b2]==mark
&& (b2!=b || h2!=h))
{
mark=mark-101;
// Both halves are claimed back to back so MoveEnemies finds the right half at the next slot.
showSprite(bornSprite(11, (b*16)+8,  (h*16)+16, 36, 0, 0, 1200, b2,h2 ,0));
showSprite(bornSprite(11, (b*16)+16,  (h*16)+16, 36, 8192, 0, 1201, 0, 0 ,0));
b2=levelbreite;
h2=levelhoehe;
}
}
}
}
if (maskdata[(h*levelbreite)+b]==89)  //Spider
{
showSprite(bornSprite(25, (b*16)+8,  (h*16)+8, 3, 0, 0, 1300, 0, 0 ,0));
}
if (maskdata[(h*levelbreite)+b]==99)  //Platform
{
showSprite(bornSprite(16, (b*16)+8,  (h*16)+8, 3, 0, 0, 20, 0, 0 ,0));
}
if (maskdata[(h*levelbreite)+b]==100) //Walking enemy
{
dummy2=0;
// The marker above minus 100 goes to [9], where 2 makes a hopper starting at -5000; the marker to
// the right minus 100 goes to [10], where above 0 lets it chase.
mark=maskdata[((h-1)*levelbreite)+b]-100;
if (mark==2)
{
dummy2=-5000;
}
showSprite(bornSprite(20, (b*16)+8,  (h*16)+16, 33, 0, 0, 150, dummy2 ,mark, maskdata[(h*levelbreite)+b+1]-100));
}
if (maskdata[(h*levelbreite)+b]==115) //Geist 
{
dummy2=0;
// Marker 101 above stores 1000 in [10], which keeps this ghost from chasing.
mark=maskdata[((h-1)*levelbreite)+b]-100;
if (mark==1)
{
dummy2=1000;
}
showSprite(bornSprite(24, (b*16)+8,  (h*16)+8, 3, 0, 0, 400, 0, 0 ,dummy2));
}
if (maskdata[(h*levelbreite)+b]==114) // Ghost Wave, start position packed as x*1000+y
{
wavestart=((b*16)+8)*1000;
wavestart=wavestart+((h*16)+8);
showSprite(bornSprite(3, (b*16)+8,  (h*16)+8, 3, 0, 0, 310, wavestart , 0, 0));
// The companion, image 26, is claimed right after the wave so it sits at the wave's slot plus 1.
showSprite(bornSprite(26, (b*16)+8,  (h*16)+16, 33, 0, 0, 0, 0 ,  0, 0));
}
if (maskdata[(h*levelbreite)+b]==90) //Alarm Dose
{
alarmcounter++;
}
}
}
// Shared sprites are claimed after the level's objects, so their slots vary from level to level.
trap=bornSprite(19, 0, 0,  33, 0, 0, 0, 0,  0, 0);
player=bornSprite(6, 0, 0,  17, 0, 0, 0, 0,  0, 0);
extra=bornSprite(13, 0, 0,  3, 0, 0, 0, 0,  0, 0);
explo=bornSprite(3, 0, 0,  3, 0, 0, 0, 0,  0, 0);
playerarm=bornSprite(9, 0, 0,  17, 0, 0, 0, 0,  0, 0);
equip=bornSprite(18, 0, 0,  20, 0, 0, 0, 0,  0, 0);
// Centres the view on the player, then clamps it: below 0 becomes 0, and at or past level size
// minus screen becomes 10 px less than that. Example: 40 tiles (640 px) turns a scrollX of 512000
// or more into 502000.
scrollX=playerXpos-((screenX/2)*1000);
scrollY=playerYpos-((screenY/2)*1000);
if (scrollX<0)
{
scrollX=0;
}
if (scrollY<0)
{
scrollY=0;
}
if (scrollX>=(levelbreite*16000)-(screenX*1000))
{
scrollX=(levelbreite*16-screenX-10)*1000;
}
if (scrollY>(levelhoehe*16000)-(screenY*1000))
{
scrollY=(levelhoehe*16-screenY-10)*1000;
}
// Scroll(0,0) only derives tile origin and soft offset; mode 11 then fills the buffer with
// DrawIcons(0).
Scroll(0, 0);
}

/**
 * Walks or starts a jump. Walking adds 500 to runspeed per tick up to 5000 (5 px per tick),
 * scrolls by its size, and cycles frames 6, 7, 8 every third tick, flipped for left.
 */
public void MovePlayer(int mode)
{
if (mode!=lastmm)
{
playeranimdelay=0;
}
switch (mode)
{
case 2: //UP 
if (playerjumps!=1)
{
playerjumps=1;
jumpspeed=jumphoehe*-1;
playerONlift=-1;
}
break;
case 4: //LEFT 
playerdir=1;
if (runspeed>(5000*-1))
{
runspeed=runspeed-500;
}
// Wall or 112 in the probed cell while still accelerating sets speed to 2000 in the walking
// direction.
if (GetIcon(((playerXpos+10000)/1000), (playerYpos/1000)+10)==MASK_WALL && runspeed>(5000*-1)
|| GetIcon(((playerXpos+10000)/1000), (playerYpos/1000)+10)==112 && runspeed>(5000*-1))
{
runspeed=-2000;
}
if (runspeed<0)
{
Scroll(4, (runspeed*-1));
}else
{
Scroll(4, (runspeed));
}
playerXpos=playerXpos+runspeed;
if (playeranimdelay>0)
{
playeranimdelay--;
}else
{
playeranimdelay=2;
setSpriteManipulation(player, 8192); 
if (getSpriteAnim(player)==8)
{
setSpriteAnim(player, 6);
}else
{
setSpriteAnim(player, getSpriteAnim(player)+1);
}
}
break;
case 6: //RECHTS 
playerdir=0;
if (runspeed<5000)
{
runspeed=runspeed+500;
}
if (GetIcon(((playerXpos+10000)/1000)-10, (playerYpos/1000)+10)==MASK_WALL && runspeed<5000
|| GetIcon(((playerXpos+10000)/1000)-10, (playerYpos/1000)+10)==112 && runspeed<5000)
{
runspeed=2000;
}
if (runspeed<0)
{
Scroll(6, (runspeed*-1));
}else
{
Scroll(6, (runspeed));
}
playerXpos=playerXpos+runspeed;
if (playeranimdelay>0)
{
playeranimdelay--;
}else
{
playeranimdelay=2;
setSpriteManipulation(player, 0); 
if (getSpriteAnim(player)==8)
{
setSpriteAnim(player, 6);
}else
{
setSpriteAnim(player, getSpriteAnim(player)+1);
}
}
break;
}
lastmm=mode;
}


/**
 * While jumping and off platforms: gravity adds 500 per tick up to 5000, then the player moves 1
 * px at a time, |jumpspeed|/1000 px, stopping at walkway, wall or 112 probed 10 px below y going
 * up and 22 px below going down. Example: -8000 becomes -7500 and rises up to 7 px.
 */
public void JumpPlayer()
{
if (playerjumps==1 && playerONlift==-1)
{
if (jumpspeed<5000)
{
jumpspeed=jumpspeed+500;
}
if (jumpspeed<0)
{
for (int i=0; i<(jumpspeed*-1)/1000; i++)
{
playerYpos=playerYpos-1000;	
if (playerlostlive==0 && 
	(
	GetIcon(playerXpos/1000, (playerYpos/1000)+10)==MASK_WALKWAY 
           || (jumpspeed<0 && GetIcon(playerXpos/1000, (playerYpos/1000)+10)==112)
           || GetIcon(playerXpos/1000, (playerYpos/1000)+10)==MASK_WALL)
  )
{
playerjumps=0;
// Setting i to the limit ends the loop early.
i=(jumpspeed*-1)/1000;  
}
}
}else
{
for (int i=0; i<(jumpspeed)/1000; i++)
{
playerYpos=playerYpos+1000;	
if (playerlostlive==0 && 
	(GetIcon(playerXpos/1000, (playerYpos/1000)+22)==MASK_WALKWAY
           || (jumpspeed>0 && GetIcon(playerXpos/1000, (playerYpos/1000)+22)==112)
           || GetIcon(playerXpos/1000, (playerYpos/1000)+22)==MASK_WALL)
)
{
playerjumps=0;
i=(jumpspeed)/1000;  
}
}
}
if (jumpspeed<0)
{
Scroll(2, (jumpspeed*-1));
}else
{
Scroll(8, (jumpspeed));
}
if (playerlostlive==0)
{
setSpriteAnim(player, 7);
if (playerdir==1)
{
setSpriteManipulation(player, 8192);
}else
{
setSpriteManipulation(player, 0);
}
}
}else
{
// On a platform the jump is cancelled.
playerjumps=0;
}
}

/**
 * With no jump and no platform the player drops up to 4 px per tick, 1 px at a time, until the
 * cell 21 px below y is walkway, 112 or wall; landing where the probe 10 px right isn't MASK_DEAD
 * saves the respawn checkpoint.
 */
public void FallPlayer()
{
if (playerjumps==0 && playerlostlive==0 && playerONlift==-1 )
{
playerfalling=1;
for (int i=0; i<4; i++)
{
if (GetIcon(playerXpos/1000, (playerYpos/1000)+21)!=MASK_WALKWAY
&& GetIcon(playerXpos/1000, (playerYpos/1000)+21)!=112
&& GetIcon(playerXpos/1000, (playerYpos/1000)+21)!=MASK_WALL)
{
playerYpos=playerYpos+1000;
Scroll(8, 1000);
setSpriteAnim(player, 6);
if (playerdir==1)
{
setSpriteManipulation(player, 8192);
}else
{
setSpriteManipulation(player, 0);
}
}else
{
i=4;
if (playerONlift==-1 
&& GetIcon(playerXpos/1000+10, (playerYpos/1000)+10)!=MASK_DEAD
)
{
CheckLastPos();
}
playerfalling=0;
}
}
}else
{
playerfalling=0;
}
}

/**
 * Pans the title level 1 px per tick right until 192 px short of its width, then left back to 0,
 * and copies the map into the composition image. Example: 30 tiles (480 px) turns at scrollX
 * 288000.
 */
public void titelscroll()
{
if (((levelbreite*16000)-192000)==scrollX)
{
titelscrolldir=1; 
}
if (scrollX==0)
{
titelscrolldir=0;
}
if (titelscrolldir==0)
{
Scroll(60, 1000);
}else
{
Scroll(40, 1000);
}
tileimagebuffer.setClip(0, 0, screenX, screenY);
tileimagebuffer.drawImage(offimage,softxpos, softypos, 20);
}

/**
 * Plays the tone once; callers check soundopt or musicopt first.
 */
public void PlaySound(int sound)
{
mySounds[sound].play(1);
}

/**
 * Two hex digits per byte; odd length, a '-' starting a pair (which parseInt would accept as a
 * sign) or a non-hex pair throws. Example: "0aff" gives 10 and -1.
 */
private static byte[] convertHexToBinary(String input)
throws Exception 
{
if( ((input.length()) % 2) != 0)
{
throw new Exception("E");
}
byte[] output = new byte[input.length() / 2];
int currentByte = 0;
while(currentByte < output.length) 
{
String hex = input.substring(currentByte*2, (currentByte*2)+2);
if(hex.charAt(0) == '-') throw new Exception(
	"E");
byte b = 0;
try {
b =	(byte) Integer.parseInt(hex, 16);
} 
catch(NumberFormatException nfe) 
{
throw
	new Exception("E"+hex);
}
output[currentByte] = b;
currentByte++;
}
return output;
}


/**
 * The costume makes the player immune. With more than 1 power a hit costs one power and 100
 * blinking ticks; otherwise a life is lost: power resets to 3, the 50-tick death animation starts
 * with an upward bounce of -3150, and carried items are hidden.
 */
public void PlayerDead()
{
if (frunnystatus==0) //not protected by the costume
{
if (playerpower>1)
{
playerpower--;
if (soundopt=="YES")
{
PlaySound(2);
}
InitExplo(0, playerXpos/1000, (playerYpos/1000)+15);
playerflashing=100;
}else
{
if (soundopt=="YES")
{
PlaySound(3);
}
InitExplo(0, playerXpos/1000, (playerYpos/1000)+15);
playerpower=3;
playerlostlive=50;
playerhit=5;
playerhitdir=3;
hitrotate=0;
hitrotatedelay=0;
lives--;
playerflashing=100;
playerjumps=1;
runspeed=0;
jumpspeed=(5000*-1)+1850;
hideSprite(playerarm);
hideSprite(barrel);
hideSprite(equip);
}
}
}


/**
 * Applies gravity of 250 per tick to the popped item until its speed reaches 4500, after which it
 * stays at that height.
 */
public void ExtraJump()
{
if (extrajumps==1)
{
if (extrajumpspeed<4500)
{
extrajumpspeed=extrajumpspeed+250;
extraypos=extraypos+extrajumpspeed;
setSpritePos(extra, getSpriteXpos(extra), extraypos/1000);
}
}
}

/**
 * Returns play state to defaults and frees every sprite slot from 2 on, keeping iecom and logo in
 * 0 and 1; spritecount 2 limits drawSprites to slot 2 until new sprites are claimed, and
 * lastlevelnr -1 forces the next GetLevelInfo to reload the map.
 */
public void resetdata()
{
scrollX=0;
scrollY=0;
softxpos=0;
softypos=0;
jumpspeed=0;
playerjumps=0;
lastlevelnr=-1;
lastenemynr=-1;
keyuppressed=0;
playerfalling=0;
XposOffset=0;
explowaiter=0;
extrajumps=0;
extrajumpspeed=0;
extraypos=0;
barrel_status=0;
hideSprite(playerarm);
hideSprite(barrel);
hideSprite(equip);
playerhit=0;
playerhitdir=0;
playerpower=3;
playerflashing=0;
playerlostlive=0;
hitrotate=0;
hitrotatedelay=0;
lastplayerxpos=0;
lastplayerypos=0;
lastscrollx=0;
lastscrolly=0;
exploonly=0;
firereleased=0;
playerONlift=-1;
extralife=0;
levelok=0;
alarmcounter=0;
trapplaced=0;
alertunit=0;
trapfull=0;
dooropen=0;
barrel_dir=0;
timewaiter=0;
infoboxmode=0;
frunnystatus=0;
ecur=0;
keys=0;
traps=0;
opendoor=0;
frunnystatus_waiter=0;
nokey=0;
attackrange=0;
intropage=0;
zzzpos=0;
has_key=0;
has_costum=0;
has_trap=0;
sweets=0;
counter=2;
while (counter<anzahlsprites)
{
killSprite(counter);
counter++;
}
spritecount=2;
}

/**
 * Applies the popped item by its image, then moves it to x -100 and hides it so it can't be
 * collected twice; first-pickup boxes appear only on set levels (key and trap on level 0, costume
 * on level 1).
 */
public void GetExtra()
{
switch (getSpriteAnim(extra))
{
case 13: //Door Key
keys++;
if (has_key==0)
{
if (level==0)
{
infoboxmode=1;
}
}
break;

case 17://Power up
playerpower++;
break;

case 18://Ghost costume
frunnystatus=1;
frunnystatus_waiter=1000;
if (has_costum==0)
{
if (level==1)
{
infoboxmode=2;
}
}
break;

case 19://Ghost trap
traps++;
if (has_trap==0)
{
if (level==0)
{
infoboxmode=3;
}
}
break;
}
setSpritePos(extra, -100, 0);
hideSprite(extra);
}

/**
 * Starts the five-tick explosion at the given point; only 1 makes the middle frame release the
 * barrel's item.
 */
public void InitExplo(int only, int expxpos, int expypos)
{
explowaiter=5;
exploonly=only;
setSpritePos(explo, expxpos, expypos);
showSprite(explo);
}



/**
 * Saves the respawn point with its scroll for mode 12 to restore.
 */
public void CheckLastPos()
{
lastplayerxpos=playerXpos;
lastplayerypos=playerYpos;
lastscrollx=scrollX;
lastscrolly=scrollY;
}

/**
 * Timer task that calls DoAll; it catches exceptions because an uncaught one would end the Timer's
 * thread and stop the game loop.
 */
static class AnimationTask extends TimerTask 
{
private final gamecanvas owner;
public AnimationTask( gamecanvas owner, main midlet)
{
this.owner = owner;
}
public void run() 
{
try
{
owner.DoAll();
}
catch(Exception e)
{ 
System.out.println("E="+e);
e.printStackTrace();
}
}
}

}
