/*
 * Checks the preferences form end to end. Save applies the chosen font size and full screen flag
 * to the running FeedReader, and a page opened afterwards is in full screen mode. Cancel leaves
 * the saved values in place. A new MIDlet started after Exit reads them back and preselects them
 * in the form, which relies on Phone.start keeping the record store between MIDlets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PreferencesTest
{
    @Test
    public void savedPreferencesApplyAndSurviveExitWhileCancelKeepsThem()
    {
        FeedReader reader = Phone.start();
        Phone.command("Preferences");
        // Index 0 of the second group is On, which the fullScreen check after Save expects.
        choose(FeedReader.FONT_SIZE_LARGE, 0);
        Phone.command("Save");
        assertEquals(FeedReader.FONT_SIZE_LARGE, reader.fontSize);
        assertTrue(reader.fullScreen);

        Phone.command("Select");
        Phone.command("Select");
        assertTrue(Phone.access().isFullScreenMode());

        Phone.command("Preferences");
        choose(FeedReader.FONT_SIZE_SMALL, 1);
        Phone.command("Cancel");
        assertEquals(FeedReader.FONT_SIZE_LARGE, reader.fontSize);
        assertTrue(reader.fullScreen);

        Phone.command("Back");
        Phone.command("Back");
        Phone.command("Exit");

        FeedReader next = Phone.start();
        assertEquals(FeedReader.FONT_SIZE_LARGE, next.fontSize);
        assertTrue(next.fullScreen);
        Phone.command("Preferences");
        Form form = (Form) Phone.current();
        assertEquals(FeedReader.FONT_SIZE_LARGE, ((ChoiceGroup) form.get(0)).getSelectedIndex());
        // The second group still shows On, the value saved before the cancelled change to Off.
        assertEquals(0, ((ChoiceGroup) form.get(1)).getSelectedIndex());
    }

    /** Picks a font size and a full screen choice (0 On, 1 Off) in the current form. */
    private static void choose(int fontSize, int fullScreen)
    {
        // Item 0 must be the font size group and item 1 the full screen group; the font size
        // constant is used directly as a choice index, so FONT_SIZE_LARGE is also the position of
        // its choice.
        Form form = (Form) Phone.current();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(fontSize, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(fullScreen, true);
    }
}
