/*
 * Checks TextScreen by comparing screen pixels: a shown screen must look the same as a fresh
 * TextScreen built with the text it should hold. One test opens About from the channel list and
 * from an article list, and Help and About from a page, checking the keys that close each. The
 * other wraps a text and checks every wrapped line fits the width less five pixels, and that a
 * newline starts a new line. It then pages down and up and leaves with FIRE.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextScreenTest
{
    @Test
    public void aboutAndHelpShowTheirTexts()
    {
        FeedReader reader = Phone.start();
        String creatorInfo = reader.getAppProperty("MB-Creator-Info");
        // indexOf("\\n") looks for the two characters backslash and n; the check makes sure the
        // text has one, so the About comparison covers that case.
        assertTrue(creatorInfo.indexOf("\\n") > 0);

        Phone.command("About");
        assertShows(reader, creatorInfo);
        // LEFT closes this About screen and goes back to the channel list, where the next Select
        // opens the first feed.
        Phone.key(Canvas.LEFT);

        Phone.command("Select");
        Phone.command("About");
        // The feed's About text is a heading, the feed title, its description and its link,
        // separated by blank lines.
        assertShows(reader, "About this feed\n\nHarbour News\n\nNews from the harbour town.\n\nhttp://www.feedreader.example/harbour");
        Phone.key(Canvas.RIGHT);

        Phone.command("Select");
        Phone.command("Help");
        assertShows(reader, FeedReader.getString("UI-Canvas-Help"));
        // FIRE closes Help and returns to the page, whose About shows the same creator text as the
        // channel list's.
        Phone.key(Canvas.FIRE);
        Phone.command("About");
        assertShows(reader, creatorInfo);
    }

    @Test
    public void textWrapsToTheWidthBreaksAtNewlinesAndPagesWithUpAndDown()
    {
        FeedReader reader = Phone.start();
        Displayable feeds = Phone.current();
        String text = "";
        for (int i = 1; i <= 60; i++)
            text += "Line " + i + " of a long text that wraps" + (i % 10 == 0 ? "\\n" : " ");
        TextScreen ts = new TextScreen(reader, text, feeds);

        Vector lines = new Vector();
        // splitLines is called directly on a short text: at this width it must wrap into more than
        // two lines, and the newline character must leave "thirteen" alone on the last line.
        ts.splitLines("one two three four five six seven eight nine ten eleven twelve\nthirteen", lines);
        assertTrue(lines.size() > 2);
        for (int i = 0; i < lines.size(); i++)
        {
            char[] line = (char[]) lines.elementAt(i);
            // 5 is the margin that wrapText keeps from the screen width; splitLines passes an
            // indent of 0.
            assertTrue(Font.getDefaultFont().charsWidth(line, 0, line.length) <= ts.getWidth() - 5);
        }
        assertEquals("thirteen", new String((char[]) lines.lastElement()));

        reader.setDisplay(ts);
        int[] first = Phone.screen();
        // A repaint with no key press must give the same pixels, so the later differences come
        // from the keys alone.
        ts.repaint();
        assertArrayEquals(first, Phone.screen());
        Phone.key(Canvas.DOWN);
        int[] second = Phone.screen();
        assertFalse(Arrays.equals(first, second));
        Phone.key(Canvas.DOWN);
        assertFalse(Arrays.equals(second, Phone.screen()));
        Phone.key(Canvas.UP);
        assertArrayEquals(second, Phone.screen());
        Phone.key(Canvas.UP);
        assertArrayEquals(first, Phone.screen());

        // FIRE closes the screen and shows the displayable passed as the constructor's third
        // argument.
        Phone.key(Canvas.FIRE);
        assertSame(feeds, Phone.current());
    }

    /** The current screen is a text screen that shows what a new one with this text shows. */
    private static void assertShows(FeedReader reader, String text)
    {
        TextScreen shown = (TextScreen) Phone.current();
        int[] pixels = Phone.screen();
        // A null screen to return to is enough here, since no key is pressed on this screen before
        // the shown one is put back.
        reader.setDisplay(new TextScreen(reader, text, null));
        assertArrayEquals(Phone.screen(), pixels);
        reader.setDisplay(shown);
        // settle lets the switch back to the shown screen finish before the test's next command or
        // key.
        Phone.settle();
    }
}
