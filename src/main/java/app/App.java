/*
 * MIDlet entry point that keeps the game's shared state in static fields: settings, progress
 * counters, screen geometry and text-list buffers. startApp builds everything once, restores the
 * settings saved by saveSettings, and hands control to the menu object. The helpers cover integer
 * math and random numbers, MIDI start and stop, reading text resources with optional word wrap, a
 * double-buffered scrolling list of centred lines, drawing numbers from a digit strip, and
 * one-shot tutorial boxes. updateScreenSize must run before setClipArea, because the clip and
 * translate offsets come from it; setItems must run before drawItems.
 */
package app;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.a;
import unnamed.b;
import unnamed.d;

public class App extends MIDlet
{

  public static App instance;

  public static boolean initialized;

  public static a menu;

  public static a game;

  public static int timeout;

  public static byte sound;

  public static boolean musicOn;

  public static boolean vibrate;

  public static byte volume;

  public static int level;

  public static int lives;

  public static int score;

  public static int coins;

  public static int stars;

  public static String[] texts;

  public static b fontGlow;

  public static b font;

  public static int counter;

  /**
   * Seeded at class load and seeded again in startApp.
   */
  public static Random random = new Random(System.currentTimeMillis());

  public static Object midi = null;

  public static String currentSong = null;

  public static short itemCount = 0;

  /**
   * Holds the x offset that centres each item line. The array is reused while it is large enough,
   * so it can be longer than itemCount.
   */
  public static short[] itemOffsets = null;

  public static String[] items = null;

  public static b itemFont;

  public static int viewWidth;

  public static int viewHeight;

  /**
   * Scroll offset last rendered into bufferA. Integer.MAX_VALUE forces the next drawItems call to
   * redraw the whole view.
   */
  public static int scrollY;

  /**
   * bufferA always holds the latest rendered list view. bufferB is the scratch target, and the two
   * are swapped after each redraw.
   */
  public static Image bufferA = null;

  private static Graphics bufferAGraphics = null;

  public static Image bufferB = null;

  private static Graphics bufferBGraphics = null;

  public static boolean screenReady;

  public static int screenW;

  public static int screenH;

  public static int offX;

  public static int offY;

  public static int areaW;

  public static int areaH;

  public static int halfAreaW;

  public static int halfAreaH;

  public static boolean tutorialOpen = false;

  /**
   * Bitmask with one bit per tutorial index. Java masks int shift counts to five bits, so index 32
   * shares the bit of index 0.
   */
  public static int tutorialsSeen = 0;

  public static String[] tutorialLines = null;

  /**
   * Defaults used until loadSettings finds a saved record.
   */
  public App()
  {
    App.instance = this;
    App.initialized = false;
    App.sound = 1;
    App.musicOn = true;
    App.vibrate = true;
    App.volume = 50;
    App.timeout = 5000;
    App.level = 1;
    App.lives = 1;
    App.score = 0;
    App.coins = 0;
    App.stars = 0;
    App.counter = 0;
    App.screenReady = false;
  }

  public static int sign(int i)
  {
    if (i < 0)
      return -1;
    if (i > 0)
      return 1;
    return 0;
  }

  /**
   * Bounds may come in either order. clamp(12, 10, 0) returns 10, and clamp(5, 10, 0) returns 5.
   */
  public static int clamp(int value, int from, int to)
  {
    if (from <= to)
    {
      if (value < from)
        return from;

      if (value > to)
        return to;

    }
    else
    {
      if (value < to)
        return to;

      if (value > from)
        return from;

    }
    return value;
  }

  /**
   * Moves by step without passing the target. From value 7 toward target 10 with step 5, the sum
   * 12 is cut back to 10.
   */
  public static int stepToward(int value, int target, int step)
  {
    if (value == target)
      return value;
    if (value < target)
    {
      if ((value += step) > target)
        return target;
    }
    else
      if ((value -= step) < target)
        return target;
    return value;
  }

  public static int randomBelow(int i)
  {
    // Masking the sign bit keeps the value non-negative before the modulo, so the result lies in
    // 0..i-1. An i of 0 throws ArithmeticException.
    return (random.nextInt() & 0x7FFFFFFF) % i;
  }

  public static int randomRange(int min, int max)
  {
    // Both ends are inclusive. randomRange(3, 5) is 3 plus a value from 0 to 2.
    return min + (random.nextInt() & 0x7FFFFFFF) % (max - min + 1);
  }

  public static final void playMidi(String str, int loops)
  {
    // Returns early when sound is 0 or the same song is already current, so repeated calls do not
    // restart a track.
    if ((App.sound == 0) || (str.equals(App.currentSong)))
      return;
    App.stopMidi();
    App.currentSong = str;
    App.midi = d.a.b(str, "audio/midi");
    d.a.a(App.midi, loops, 0);
    d.a(App.midi, App.volume);
  }

  public static final void stopMidi()
  {
    if (App.midi != null)
    {
      // Clearing currentSong lets a later playMidi call with the same name start it again.
      App.currentSong = null;
      d.a.c(App.midi);
      App.midi = null;
    }
  }

  public static void loadSettings()
  {
    byte[] record = null;
    byte[][] records = d.a("PLOPBIKINI");
    // With no stored records, every field keeps its constructor default.
    if (records != null)
    {
      record = records[0];
      // Flag bits hold sound in bits 0–1, music in bit 2 and vibrate in bit 3. For example, 13
      // gives sound 1 with music and vibrate both on.
      int flags = d.a(record, 0);
      App.sound = (byte) (flags & 3);
      App.musicOn = (flags & 4) != 0;
      App.vibrate = (flags & 8) != 0;
      App.volume = (byte) d.a(record, 4);
      App.timeout = d.a(record, 8);
      App.level = d.a(record, 12);
      App.lives = d.a(record, 16);
      App.score = d.a(record, 20);
      App.coins = d.a(record, 24);
      App.stars = d.a(record, 28);
    }
  }

  public static void saveSettings()
  {
    // Record layout matches loadSettings: eight ints at offsets four apart, 32 bytes in all.
    byte[] record = new byte[32];
    int i = App.sound;
    if (App.musicOn)
      i |= 4;

    if (App.vibrate)
      i |= 8;

    d.a(i, record, 0);
    d.a(App.volume, record, 4);
    d.a(App.timeout, record, 8);
    d.a(App.level, record, 12);
    d.a(App.lives, record, 16);
    d.a(App.score, record, 20);
    d.a(App.coins, record, 24);
    d.a(App.stars, record, 28);
    d.a("PLOPBIKINI", new byte[][]{record});
  }

  public void startApp() throws MIDletStateChangeException
  {
    // The guard stops a resume after pause from loading everything again.
    if (d.a == null)
    {
      d.a(this);
      d.a.a_7 = 62L;
      App.texts = App.loadLines("/texts.txt", null, 0);
      App.font = new b("/fnt.f");
      App.fontGlow = new b("/fntg.f");
      App.menu = new a();
      App.game = new a(0, 0);
      // Runs after the objects are built, so stored values replace the constructor defaults.
      App.loadSettings();
      App.random.setSeed(System.currentTimeMillis());
      d.a.a(App.menu);
    }
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean flag) throws MIDletStateChangeException
  {
    d.a.a(false);
    try
    {
      // join blocks until the a_2 thread ends. Any exception makes the method return quietly.
      if (d.a.a_2.isAlive())
        d.a.a_2.join();
    }
    catch (Exception exception)
    {
      return;
    }
  }

  public static String[] loadLines(String s, b font, int maxWidth)
  {
    // Dereferences d.a, so it is called here only after startApp has used d.a.
    return readLines(d.a.getClass().getResourceAsStream(s), font, maxWidth);
  }

  /**
   * Returns null for a null stream or for an IOException other than end of file. A maxWidth of 0
   * turns wrapping off, so lines split only at '\n' and font is never used.
   */
  public static String[] readLines(InputStream res, b font, int maxWidth)
  {
    char ac[] = new char[256];
    Vector vector = new Vector();
    String as[] = null;
    int length = 0;
    int breakAt = 0;
    int width = 0;
    boolean unicode = false;
    if (res != null)
    {
      DataInputStream dis = new DataInputStream(res);
      char c = ' ';
      try
      {
        int first;
        // A leading 0xFE byte is taken as a byte-order mark: the next byte is skipped and the text
        // is read as big-endian two-byte chars. Otherwise each byte is one char.
        if ((first = dis.readByte() & 0xff) == 254)
        {
          dis.readByte();
          unicode = true;
          c = dis.readChar();
        }
        else
        {
          c = (char)first;
        }
      }
      catch(Exception ignored) { }
      try
      {
        do
        {
          boolean readNext = true;
          ac[length] = c;
          // breakAt remembers the last space or newline in the current line, which is where a wrap
          // cuts.
          if((c == ' ') || (c == '\n'))
            breakAt = length;

          int charWidth = maxWidth != 0 ? font.a(c) : 0;
          if((c == '\n') || (width + charWidth > maxWidth))
          {
            // With no space seen, the line is cut at the current length.
            if(breakAt == 0)
              breakAt = length;
            vector.addElement(new String(ac, 0, breakAt));
            // With width 20 and 5-pixel chars, "ab cd" overflows at 'd' and emits "ab". 'c' moves
            // to the front with width 5, and 'd' is processed again because readNext stays false,
            // so the next line is "cd". The space is dropped.
            if((maxWidth != 0) && (breakAt < length))
            {
              // carry the text after the last break over to the next line
              int keptWidth = 0;
              int kept = 0;
              for(breakAt++; breakAt < length; breakAt++)
              {
                ac[kept] = ac[breakAt];
                keptWidth += font.a(ac[kept]);
                kept++;
              }

              length = kept;
              width = keptWidth;
            }
            else
            {
              length = 0;
              width = 0;
            }
            breakAt = 0;
            // After a width break the current char is not consumed. It was stored at ac[length]
            // but not counted, so the next pass stores it again.
            readNext = c == '\n';
          }
          else
          {
            length++;
            width += charWidth;
          }
          if(readNext)
            c = unicode ? dis.readChar() : (char)(dis.readByte() & 0xff);
        } while(true);
      }
      catch(EOFException eofexception)
      {
        // End of file ends the loop, and the remainder becomes the last line. An empty stream
        // leaves c as a space, so it yields one line holding a single space.
        vector.addElement(new String(ac, 0, length));
        as = new String[vector.size()];
        vector.copyInto(as);
      }
      catch(IOException ioexception) { }
      try
      {
        dis.close();
      }
      catch(IOException ioexception1) { }
    }
    vector.removeAllElements();
    return as;
  }

  public static void setItems(b font, String[] lines, int width, int height)
  {
    App.itemFont = font;
    // Forces a full redraw on the first drawItems call.
    App.scrollY = Integer.MAX_VALUE;
    App.viewWidth = width;
    App.viewHeight = height;
    App.items = lines;
    App.itemCount = (short)lines.length;
    if((App.itemOffsets == null) || (App.itemOffsets.length < lines.length))
      App.itemOffsets = new short[App.itemCount];
    for(int k1 = 0; k1 < App.itemCount; k1++)
      App.itemOffsets[k1] = (short)((width - App.itemFont.a_3(App.items[k1])) >> 1);

  }

  public static void clearItems()
  {
    if(App.itemCount == 0)
      return;
    App.itemFont = null;
    for(int i = 0; i < App.itemCount; i++)
      App.items[i] = null;

    App.items = null;
    // Dropping both buffers makes the next drawItems call create them at the new view size.
    App.bufferB = null;
    App.bufferA = null;
    App.bufferBGraphics = null;
    App.bufferAGraphics = null;
    App.itemCount = 0;
  }

  /**
   * Item k sits at y = newScy + k * a_3. A change of scroll shifts the old image and redraws only
   * the exposed strip; an unchanged scroll just copies bufferA.
   */
  public static void drawItems(Graphics graphics, int x0, int y0, int newScy, int fillClr)
  {
    if(App.itemCount == 0)
      return;
    if(newScy != App.scrollY)
    {
      if(App.bufferA == null)
      {
        App.bufferA = Image.createImage(App.viewWidth, App.viewHeight);
        App.bufferAGraphics = App.bufferA.getGraphics();
        App.bufferB = Image.createImage(App.viewWidth, App.viewHeight);
        App.bufferBGraphics = App.bufferB.getGraphics();
      }
      // Capping at viewHeight makes big jumps redraw everything. On the first draw from
      // Integer.MAX_VALUE to 0, y1 = viewHeight - 1 and yb = 0.
      int dsy = Math.min(Math.abs(App.scrollY - newScy), App.viewHeight);
      int y1;
      int yb;
      int limit;
      // Content moving up exposes a strip at the bottom. With viewHeight 100 and a scroll from 0
      // to -10, yb is 100, y1 is 109, and the view rows cleared are 90 to 99.
      if(newScy < App.scrollY)
      {
        y1 = App.viewHeight - newScy - 1;
        yb = y1 - dsy + 1;
      } else
      {
        yb = -newScy;
        y1 = yb + dsy - 1;
      }
      // The strip's content rows become item indices through the row step a_3, clamped to existing
      // items.
      int si = yb / App.itemFont.a_3;
      limit = y1 / App.itemFont.a_3;
      si = clamp(si, 0, App.itemCount - 1);
      limit = clamp(limit, 0, App.itemCount - 1);
      // The old view is copied shifted by the scroll change before scrollY is updated.
      App.bufferBGraphics.drawImage(App.bufferA, 0, newScy - App.scrollY, 0);
      App.scrollY = newScy;
      App.bufferBGraphics.setColor(fillClr);
      App.bufferBGraphics.fillRect(0, yb + newScy, App.viewWidth, (y1 - yb) + 1);
      for(int scrolledY = newScy + si * App.itemFont.a_3; si <= limit; si++)
      {
        App.itemFont.a(App.bufferBGraphics, App.items[si], App.itemOffsets[si], scrolledY, 0);
        scrolledY += App.itemFont.a_3;
      }

      // The swap leaves the freshly drawn image in bufferA for the copy below and for the next
      // shift.
      Image tmpBuf = App.bufferA;
      App.bufferA = App.bufferB;
      App.bufferB = tmpBuf;
      Graphics g = App.bufferAGraphics;
      App.bufferAGraphics = App.bufferBGraphics;
      App.bufferBGraphics = g;
    }
    graphics.drawImage(App.bufferA, x0, y0, 0);
  }

  /**
   * image1 is a vertical strip of ten equal glyphs, with digit n at n * digitH. Exactly count
   * digits are drawn right to left with a 1-pixel gap and leading zeros, so 42 with count 3 shows
   * 042.
   */
  public static void drawNumber(Graphics g, int val, int count, int dstX, int dstY, Image image1)
  {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    int digitW = image1.getWidth();
    int digitH = image1.getHeight() / 10;
    dstX += (count - 1) * (digitW + 1);
    while(count-- > 0)
    {
      int digit = val % 10;
      g.clipRect(dstX, dstY, digitW, digitH);
      g.drawImage(image1, dstX, dstY - digit * digitH, 0);
      // Restores the caller's clip after each digit's narrowing.
      g.setClip(clipX, clipY, clipW, clipH);
      val /= 10;
	  dstX -= digitW + 1;
    }

  }

  public static final void updateScreenSize()
  {
    App.screenW = d.a.getWidth();
    App.screenH = d.a.getHeight();
    // The play area is capped at 240x320 and centred. On a 360x640 screen offX is (360 - 240) >> 1
    // = 60, because subtraction binds tighter than shift.
    App.areaW = Math.min(App.screenW, App.MAX_SCREEN_WIDTH);
    App.areaH = Math.min(App.screenH, App.MAX_SCREEN_HEIGHT);
    App.halfAreaW = App.areaW >> 1;
    App.halfAreaH = App.areaH >> 1;
    App.offX = App.screenW - App.areaW >> 1;
    App.offY = App.screenH - App.areaH >> 1;
    // Centres a 210-wide scene square in the area. The result is negative when the area is
    // narrower, for example -17 at width 176.
    a.A = (App.areaW - 210) >> 1;
    a.B = 69;
    App.screenReady = true;
  }

  public static final void setClipArea(Graphics g, int translateTo, int clipTo)
  {
    // Returns the origin to the screen corner first, so repeated calls do not add offsets
    // together. The clip is set in screen coordinates before any translation.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    switch(clipTo)
    {
      case 0:
          break;

      case 1: // for whole mobile screen
          g.setClip(0, 0, App.screenW, App.screenH);
          break;

      case 2: // for game viewport
          g.setClip(App.offX, App.offY, App.areaW, App.areaH);
          break;

      case 3: // clip whole scene
    	  g.setClip(App.offX + a.A, App.offY + a.B, 210, 210);
          break;
    }
    switch(translateTo)
    {
      case 0:
        break;

      case 1: // for whole mobile screen
          break;

      case 2: // for game viewport
	      g.translate(App.offX, App.offY);
          break;

      case 3: // translate whole scene
	      g.translate(App.offX + a.A, App.offY + a.B);
          break;
    }
  }

  public static boolean openTutorial(int i)
  {
    if(!App.tutorialOpen)
    {
      if((App.tutorialsSeen & 1 << i) == 0)
      {
        System.gc();
        // Wrap width 185 keeps lines inside the 190-pixel box drawn by drawTutorial.
        App.tutorialLines = App.loadLines("/tut" + i, App.font, 185);
        // Each index opens only once per run, since saveSettings does not store tutorialsSeen.
        App.tutorialsSeen |= 1 << i;
        App.tutorialOpen = true;
        return true;
      }
    }
    return false;
  }

  public static void closeTutorial()
  {
    App.tutorialOpen = false;
  }

  public static void drawTutorial(Graphics g)
  {
    if(App.tutorialOpen)
    {
      // Five pixels of padding above and below the lines. Four rows with an a_3 of 12 give 58,
      // placed at y (210 - 58) >> 1 = 76 in the 210-high scene.
      int boxHeight = App.tutorialLines.length * App.font.a_3 + 10;
      int y = (210 - boxHeight) >> 1;
      int line;
      g.setColor(0);
      g.fillRect(10, y, 190, boxHeight);
      g.setColor(0xffffff);
      g.drawRect(10, y, 190, boxHeight);
      y += 5;
      line = 0;
      for(; line < App.tutorialLines.length; line++)
      {
        // x 105 is the midpoint of the 210-wide scene.
        App.font.a(g, App.tutorialLines[line], 105, y, 1);
        y += App.font.a_3;
      }

    } else
    if(App.tutorialLines != null)
    {
      for(int i = 0; i < App.tutorialLines.length; i++)
        App.tutorialLines[i] = null;

      App.tutorialLines = null;
    }
  }

  private static final int MAX_SCREEN_WIDTH = 240;

  private static final int MAX_SCREEN_HEIGHT = 320;
}
