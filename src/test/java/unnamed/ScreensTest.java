/*
 * Drives the menu with key presses. Toggling the sound entry must update App.sound, the saved
 * record and the painted label. Play must open the tutorial only on first entry, close it on any
 * key, and return to the menu on FIRE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.App;

public class ScreensTest
{

  @BeforeClass
  public static void start()
  {
    Phone.start();
  }

  /**
   * Painting rebuilds the item list that the toggle cleared, so items[1] shows the current label.
   */
  private static String paintedSoundEntry()
  {
    d.a.paint(Image.createImage(240, 320).getGraphics());
    return App.items[1];
  }

  @Test
  public void soundEntryTogglesAndIsSaved()
  {
    // Selection is clamped to 0..1, so UP then DOWN lands on the sound entry from either start.
    Phone.press(Canvas.UP);
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    assertEquals(0, App.sound);
    // Reads the first four bytes of the first record as an int and checks its low two bits for the
    // sound flag.
    assertEquals(0, d.a(d.a("PLOPBIKINI")[0], 0) & 3);
    assertEquals("Sound: off", paintedSoundEntry());
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    assertEquals(1, d.a(d.a("PLOPBIKINI")[0], 0) & 3);
    assertEquals("Sound: on", paintedSoundEntry());
    // Moves back to Play so later FIRE presses start the game.
    Phone.press(Canvas.UP);
  }

  @Test
  public void playOpensTheTutorialOnce()
  {
    Phone.press(Canvas.FIRE);
    assertEquals(App.game, d.a.screen);
    assertTrue(App.tutorialOpen);
    assertTrue(App.tutorialLines.length > 2);
    for (int i = 0; i < App.tutorialLines.length; i++)
      assertTrue(App.font.a_3(App.tutorialLines[i]) <= 185);
    // LEFT is a key other than FIRE; it must close the tutorial without leaving the game.
    Phone.press(Canvas.LEFT);
    assertFalse(App.tutorialOpen);
    assertEquals(App.game, d.a.screen);
    Phone.press(Canvas.FIRE);
    assertEquals(App.menu, d.a.screen);
    // Entering a second time must not reopen the tutorial.
    Phone.press(Canvas.FIRE);
    assertEquals(App.game, d.a.screen);
    assertFalse(App.tutorialOpen);
    Phone.press(Canvas.FIRE);
    assertEquals(App.menu, d.a.screen);
  }
}
