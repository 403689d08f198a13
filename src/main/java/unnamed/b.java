/*
 * Draws outlined text with the platform's default font, taking the fill and outline colours as two
 * ints read from a resource. a_3 holds the line height, and the other methods measure characters
 * and strings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class b
{

  public int a_3;

  private Font font = Font.getDefaultFont();

  private int color;

  private int outlineColor;

  public b(String resource)
  {
    DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resource));
    try
    {
      color = in.readInt();
      outlineColor = in.readInt();
      in.close();
    }
    catch (IOException e)
    {
      throw new RuntimeException("cannot read font " + resource);
    }
    // Row height used by callers to space lines.
    a_3 = font.getHeight();
  }

  public int a(char c)
  {
    return font.charWidth(c);
  }

  public int a_3(String s)
  {
    return font.stringWidth(s);
  }

  public void a(Graphics g, String s, int x, int y, int anchor)
  {
    // Anchor 1 centres the text on x and any other value left-aligns it, with y as the top.
    int position = Graphics.TOP | (anchor == 1 ? Graphics.HCENTER : Graphics.LEFT);
    g.setFont(font);
    // Four copies shifted one pixel each way form the outline, and the fill is drawn over them.
    g.setColor(outlineColor);
    g.drawString(s, x - 1, y, position);
    g.drawString(s, x + 1, y, position);
    g.drawString(s, x, y - 1, position);
    g.drawString(s, x, y + 1, position);
    g.setColor(color);
    g.drawString(s, x, y, position);
  }
}
