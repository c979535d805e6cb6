/*
 * Checks, through the headless emulator, that Select on the channel list opens an ArticleList
 * titled with the feed's name that lists its three item titles in order, and that Back returns the
 * very same List object. The second test calls getArticleList directly with resource paths: a feed
 * with no items gives an empty list, and a feed whose parsing breaks keeps the one item read
 * before the fault.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class FeedsTest
{
    @Test
    public void selectOpensTheFeedsArticlesInOrderAndBackReturns()
    {
        Phone.start();
        List feeds = (List) Phone.current();

        Phone.command("Select");
        ArticleList articles = (ArticleList) Phone.current();
        assertEquals("Harbour News", articles.getTitle());
        assertEquals(3, articles.size());
        assertEquals("New ferry for the island route", articles.getString(0));
        assertEquals("Fish market opens on Sundays", articles.getString(1));
        assertEquals("Lighthouse open to visitors", articles.getString(2));

        Phone.command("Back");
        assertSame(feeds, Phone.current());
    }

    @Test
    public void aFeedWithoutItemsIsEmptyAndABrokenOneKeepsWhatWasRead()
    {
        FeedReader reader = Phone.start();

        assertEquals(0, reader.getArticleList(new FeedItem("Empty", "", "/noitems.xml", "", "", "")).size());

        ArticleList broken = reader.getArticleList(new FeedItem("Broken", "", "/broken.xml", "", "", ""));
        assertEquals(1, broken.size());
        assertEquals("Read before the fault", broken.getString(0));
    }
}
