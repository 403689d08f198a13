/*
 * Boots the emulator once, then checks that startup shows the menu with its texts, keeps the loop
 * thread alive and starts the music, and that settings survive a save followed by a load.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.App;

public class EngineTest
{

  @BeforeClass
  public static void start()
  {
    Phone.start();
  }

  @Test
  public void startRunsTheMenuWithTheTexts() throws Exception
  {
    assertEquals(App.menu, d.a.screen);
    assertArrayEquals(new String[]{"Play", "Sound: on", "Sound: off"}, new String[]{App.texts[0], App.texts[1], App.texts[2]});
    assertTrue(d.a.a_2.isAlive());
    // The music starts from the loop thread's step, so the test polls up to 100 times at 50 ms.
    for (int i = 0; (i < 100) && (App.currentSong == null); i++)
      Thread.sleep(50);
    assertEquals("/music.mid", App.currentSong);
  }

  @Test
  public void settingsRoundTripThroughTheRecordStore()
  {
    // Uses values outside the usual range: a sound of 2, an int using all four bytes, a negative
    // value and one above 16 bits.
    App.sound = 2;
    App.musicOn = false;
    App.vibrate = false;
    App.volume = 77;
    App.timeout = 0x12345678;
    App.level = 7;
    App.lives = 3;
    App.score = -5;
    App.coins = 300;
    App.stars = 65536;
    App.saveSettings();
    // Overwriting every field between save and load proves the loaded values come from the store.
    App.sound = 1;
    App.musicOn = true;
    App.vibrate = true;
    App.volume = 1;
    App.timeout = App.level = App.lives = App.score = App.coins = App.stars = 0;
    App.loadSettings();
    assertEquals(2, App.sound);
    assertFalse(App.musicOn);
    assertFalse(App.vibrate);
    assertEquals(77, App.volume);
    assertArrayEquals(new int[]{0x12345678, 7, 3, -5, 300, 65536},
        new int[]{App.timeout, App.level, App.lives, App.score, App.coins, App.stars});
  }
}
