/*
 * Checks the first screen after start: a List titled "FeedReader Channels" holding the two
 * expected feeds of main.dat, with the Exit, Select, About and Preferences commands on it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheFeedListOfMainDat()
    {
        Phone.start();
        List feeds = (List) Phone.current();

        assertEquals("FeedReader Channels", feeds.getTitle());
        assertEquals(2, feeds.size());
        assertEquals("Harbour News", feeds.getString(0));
        assertEquals("Garden Notes", feeds.getString(1));
        String[] commands = {"Exit", "Select", "About", "Preferences"};
        for (int i = 0; i < commands.length; i++)
            assertTrue(commands[i], Phone.hasCommand(commands[i]));
    }
}
