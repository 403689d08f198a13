/*
 * Drives one screen of the game, and which kind it is depends on the constructor. Built without
 * arguments it is the two-entry menu: step centres the selection and plays music, and keys move
 * between Play and the sound toggle. Built with a score position it loads the digit image and is
 * the play screen, which paints the field, the score and the tutorial, and returns to the menu on
 * FIRE. Screens are swapped through the canvas singleton.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.App;

public class a
{

  public static int A;

  public static int B;

  private int selected;

  private int scroll;

  private int scoreX;

  private int scoreY;

  private Image digits;

  public a()
  {
  }

  public a(int x, int y)
  {
    scoreX = x;
    scoreY = y;
    try
    {
      digits = Image.createImage("/digits.png");
    }
    catch (IOException e)
    {
      throw new RuntimeException("cannot load /digits.png");
    }
  }

  /**
   * Only the two-argument constructor sets digits, so a null image marks the menu.
   */
  private boolean isMenu()
  {
    return digits == null;
  }

  public void step()
  {
    if (isMenu())
    {
      App.playMidi("/music.mid", -1);
      // Target scroll that puts the middle of the selected row on the area's middle; with
      // halfAreaH 100 and rows 16 high, row 1 gives 100 - 16 - 8 = 76.
      int centred = App.halfAreaH - selected * App.font.a_3 - (App.font.a_3 >> 1);
      scroll = App.stepToward(scroll, centred, 4);
    }
  }

  public void paint(Graphics g)
  {
    App.setClipArea(g, 1, 1);
    g.setColor(0);
    g.fillRect(0, 0, App.screenW, App.screenH);
    if (isMenu())
    {
      App.setClipArea(g, 2, 2);
      // Items are rebuilt only when the list is empty, so clearing it after a toggle brings in the
      // new sound label.
      if (App.itemCount == 0)
        App.setItems(App.font, new String[]{App.texts[0], App.texts[App.sound != 0 ? 1 : 2]}, App.areaW, App.areaH);
      App.drawItems(g, 0, 0, scroll, 0);
      App.fontGlow.a(g, App.items[selected], App.halfAreaW, scroll + selected * App.font.a_3, 1);
    }
    else
    {
      App.setClipArea(g, 3, 3);
      g.setColor(0x204080);
      g.fillRect(0, 0, 210, 210);
      App.drawNumber(g, App.score, 6, scoreX, scoreY, digits);
      App.drawTutorial(g);
    }
  }

  public void keyPressed(int action)
  {
    if (!isMenu())
    {
      // While the tutorial is open, any key only closes it, so the FIRE that dismisses it does not
      // also leave the game.
      if (App.tutorialOpen)
        App.closeTutorial();
      else if (action == Canvas.FIRE)
        d.a.a(App.menu);
    }
    else if ((action == Canvas.UP) || (action == Canvas.DOWN))
      selected = App.clamp(selected + (action == Canvas.UP ? -1 : 1), 0, 1);
    else if ((action == Canvas.FIRE) && (selected == 0))
    {
      App.clearItems();
      App.openTutorial(0);
      d.a.a(App.game);
    }
    else if (action == Canvas.FIRE)
    {
      // Flips between 0 and 1; any nonzero value becomes 0.
      App.sound = (byte) (App.sound == 0 ? 1 : 0);
      App.saveSettings();
      if (App.sound == 0)
        App.stopMidi();
      App.clearItems();
    }
  }
}
