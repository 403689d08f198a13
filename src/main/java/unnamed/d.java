/*
 * Full-screen canvas that runs the game loop on its own thread. The static a(MIDlet) builds the
 * single instance, shows it and starts the thread, which steps the current screen, repaints and
 * waits for painting, then sleeps a_7 milliseconds. step, paint and keyPressed all lock the
 * canvas, so they never overlap. The file also holds helpers for media players, record stores and
 * big-endian int packing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import app.App;

public class d extends Canvas implements Runnable
{

  public static d a;

  public long a_7;

  public Thread a_2;

  /**
   * Cleared through a(boolean) from another thread and read by the loop, so it must be volatile.
   */
  private volatile boolean running = true;

  /**
   * Replaced by a(unnamed.a); the loop picks up the new screen on its next pass.
   */
  volatile unnamed.a screen;

  public static void a(MIDlet midlet)
  {
    d.a = new d();
    d.a.setFullScreenMode(true);
    Display.getDisplay(midlet).setCurrent(d.a);
    d.a.a_2 = new Thread(d.a);
    d.a.a_2.start();
  }

  public void a(unnamed.a next)
  {
    screen = next;
  }

  public void a(boolean run)
  {
    running = run;
  }

  public void run()
  {
    while (running)
    {
      if (screen != null)
      {
        synchronized (this)
        {
          screen.step();
        }
        repaint();
        // Blocks until the paint has run, so each pass costs painting time plus the sleep.
        serviceRepaints();
      }
      try
      {
        Thread.sleep(a_7);
      }
      catch (InterruptedException e)
      {
        // An interrupt ends the thread instead of continuing the loop.
        return;
      }
    }
  }

  protected synchronized void paint(Graphics g)
  {
    if (screen == null)
      return;
    // Sizes are recomputed lazily on the first paint after sizeChanged clears the flag.
    if (!App.screenReady)
      App.updateScreenSize();
    screen.paint(g);
  }

  protected void sizeChanged(int w, int h)
  {
    App.screenReady = false;
  }

  protected synchronized void keyPressed(int keyCode)
  {
    // Screens receive game actions such as FIRE or UP, not raw key codes.
    if (screen != null)
      screen.keyPressed(getGameAction(keyCode));
  }

  /**
   * Returns a realized and prefetched player, or null if anything fails, so callers must accept
   * null.
   */
  public Object b(String resource, String type)
  {
    try
    {
      InputStream in = getClass().getResourceAsStream(resource);
      Player player = Manager.createPlayer(in, type);
      player.realize();
      player.prefetch();
      return player;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * loops goes to setLoopCount, where -1 repeats without end, and from is a media time in
   * microseconds; errors are ignored.
   */
  public void a(Object player, int loops, int from)
  {
    if (player == null)
      return;
    try
    {
      ((Player) player).setLoopCount(loops);
      ((Player) player).setMediaTime(from);
      ((Player) player).start();
    }
    catch (Exception e)
    {
    }
  }

  public static void a(Object player, int volume)
  {
    if (player == null)
      return;
    VolumeControl control = (VolumeControl) ((Player) player).getControl("VolumeControl");
    if (control != null)
      control.setLevel(volume);
  }

  /**
   * close runs even if stop throws.
   */
  public void c(Object player)
  {
    try
    {
      ((Player) player).stop();
    }
    catch (Exception e)
    {
    }
    ((Player) player).close();
  }

  /**
   * Record IDs start at 1, so record i+1 fills slot i; a missing store, an empty store or any
   * error gives null.
   */
  public static byte[][] a(String store)
  {
    try
    {
      RecordStore records = RecordStore.openRecordStore(store, false);
      byte[][] data = new byte[records.getNumRecords()][];
      for (int i = 0; i < data.length; i++)
        data[i] = records.getRecord(i + 1);
      records.closeRecordStore();
      return data.length == 0 ? null : data;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public static void a(String store, byte[][] data)
  {
    try
    {
      // Deleting first lets the new store hold only these records, in order; a failed delete, such
      // as for an absent store, is ignored.
      RecordStore.deleteRecordStore(store);
    }
    catch (Exception e)
    {
    }
    try
    {
      RecordStore records = RecordStore.openRecordStore(store, true);
      for (int i = 0; i < data.length; i++)
        records.addRecord(data[i], 0, data[i].length);
      records.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

  public static int a(byte[] data, int offset)
  {
    // Big-endian; the top byte is not masked, so it carries the sign: FF FF FF FB reads as -5.
    return (data[offset] << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
  }

  public static void a(int value, byte[] data, int offset)
  {
    // Writes the low byte last at offset+3 and moves toward offset; 300 becomes 00 00 01 2C.
    for (int i = 3; i >= 0; i--)
    {
      data[offset + i] = (byte) value;
      value >>= 8;
    }
  }
}
