/*
 * Boots the app once in a headless emulator with in-memory records, and sends game-action key
 * presses straight to the canvas.
 */
package unnamed;

import org.microemu.app.Headless;

final class Phone
{

  static void start()
  {
    if (d.a == null)
      Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "app.App"});
  }

  static void press(int gameAction)
  {
    d.a.keyPressed(d.a.getKeyCode(gameAction));
  }
}
