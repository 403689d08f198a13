/*
 * Checks that destroying the app stops the canvas loop thread, with ten seconds allowed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.App;

public class DestroyTest
{

  @Test(timeout = 10000)
  public void destroyAppEndsTheLoop() throws Exception
  {
    Phone.start();
    App.instance.destroyApp(true);
    assertFalse(d.a.a_2.isAlive());
  }
}
