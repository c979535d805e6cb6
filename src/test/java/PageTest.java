/*
 * Drives an article page with keys and soft keys, comparing raw screen pixels to tell which
 * article and scroll position are shown. After the first article of the first feed is opened, DOWN
 * then UP must give back the same pixels, and Next and RIGHT move the ArticleList's selection
 * forward. LEFT moves it back, wrapping at both ends, and Back returns to the same article list.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PageTest
{
    @Test
    public void pageScrollsAndMovesThroughTheArticlesWrappingAround()
    {
        Phone.start();
        Phone.command("Select");
        ArticleList articles = (ArticleList) Phone.current();
        Phone.command("Select");
        int[] top = Phone.screen();
        // A repaint that no key asked for shows the same lines.
        ((Canvas) Phone.current()).repaint();
        assertArrayEquals(top, Phone.screen());

        Phone.key(Canvas.DOWN);
        int[] second = Phone.screen();
        assertFalse(Arrays.equals(top, second));
        Phone.key(Canvas.UP);
        assertArrayEquals(top, Phone.screen());

        // Next from the soft key shows the next article at once.
        Phone.command("Next");
        assertEquals(1, articles.getSelectedIndex());
        assertFalse(Arrays.equals(top, Phone.screen()));

        // Next left index 1, so two RIGHT presses give 2 and then wrap to 0 of the three articles,
        // which shows the first page again.
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.RIGHT);
        assertEquals(0, articles.getSelectedIndex());
        assertArrayEquals(top, Phone.screen());
        Phone.key(Canvas.LEFT);
        assertEquals(2, articles.getSelectedIndex());

        Phone.command("Back");
        assertSame(articles, Phone.current());
    }
}
