/*
 * Tests App.readLines wrapping. Every line must fit the width, the words must come back in order,
 * explicit newlines must break lines, and big-endian UTF-16 after a byte-order mark must decode
 * like single-byte text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import app.App;

public class FontTest
{

  private static final String WORDS = "the quick brown fox jumps over the lazy dog again and again";

  @BeforeClass
  public static void start()
  {
    Phone.start();
  }

  private static void checkWrapped(byte[] text, String words) throws Exception
  {
    // The width of a three-word phrase forces the twelve-word sentence onto more than three lines.
    int width = App.font.a_3("brown fox jumps");
    String[] lines = App.readLines(new ByteArrayInputStream(text), App.font, width);
    assertTrue(lines.length > 3);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length; i++)
    {
      assertTrue(lines[i], App.font.a_3(lines[i]) <= width);
      joined.append(lines[i]).append(' ');
    }
    // Splitting on runs of spaces compares words and ignores where the breaks fell.
    assertArrayEquals(words.split(" "), joined.toString().trim().split(" +"));
  }

  @Test
  public void readLinesWrapsAtSpacesWithinTheWidth() throws Exception
  {
    checkWrapped(WORDS.getBytes("ISO-8859-1"), WORDS);
    // At width 200 only the newline splits this text.
    String[] lines = App.readLines(new ByteArrayInputStream("one two\nthree".getBytes("ISO-8859-1")), App.font, 200);
    assertArrayEquals(new String[]{"one two", "three"}, lines);
  }

  @Test
  public void readLinesReadsUtf16AfterTheMark() throws Exception
  {
    // The last two characters lie outside one-byte Latin-1, so they only decode correctly as
    // UTF-16.
    String words = "gr\u00fc\u00dfe " + WORDS + " \u0161\u010d";
    checkWrapped(("\ufeff" + words).getBytes("UTF-16BE"), words);
    String[] lines = App.readLines(new ByteArrayInputStream("\ufeffgr\u00fc\u00dfe\nzwei".getBytes("UTF-16BE")), App.font, 200);
    assertArrayEquals(new String[]{"gr\u00fc\u00dfe", "zwei"}, lines);
  }
}
