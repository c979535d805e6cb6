/*
 * Exercises the send flow of an article page: a Send command opens a form for the number, Next
 * opens a text box for the message, and Send shows an alert before the page returns. Standard
 * output is redirected into a buffer before each test because the sms/mms connection in this build
 * prints every message it sends there. The tests poll that buffer instead of reading it once. The
 * SMS body is the typed text, a blank line and the article description; the MMS carries the
 * article title as subject, a text part and the JPEG picture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendTest
{
    private static final String FERRY = "The town council has bought a new ferry";

    /**
     * The real System.out is kept so restoreConsole can put it back after each test; otherwise
     * later tests would keep writing into this test's buffer.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private PageScreen page;

    @Before
    public void openTheFirstArticle()
    {
        System.setOut(new PrintStream(sent, true));
        Phone.start();
        Phone.command("Select");
        Phone.command("Select");
        page = (PageScreen) Phone.current();
    }

    @After
    public void restoreConsole()
    {
        System.setOut(console);
    }

    @Test
    public void smsCarriesTheMessageABlankLineAndTheDescription() throws Exception
    {
        send("Send SMS", "5550100", "Look at this");

        String output = waitForOutput("SMS to 5550100:");
        // waitForOutput has turned "\r\n" into "\n", so "\n\n" here is the blank line between the
        // typed text and the description.
        assertTrue(output, output.contains("SMS to 5550100:\nLook at this\n\n" + FERRY));
    }

    @Test
    public void mmsCarriesTheTitleAsSubjectTheTextAndThePicture() throws Exception
    {
        send("Send MMS", "+5550100", "See the ferry");

        String output = waitForOutput("part image/jpeg");
        assertTrue(output, output.contains("MMS to +5550100, subject: New ferry for the island route"));
        assertTrue(output, output.contains("part text/plain"));
        // In the MMS text part, the typed text and the description are separated by a single
        // newline, unlike the SMS.
        assertTrue(output, output.contains("See the ferry\n" + FERRY));
    }

    @Test
    public void anEmptyNumberShowsAnErrorAndSendsNothing() throws Exception
    {
        // The number field is left empty, so the send fails when the connection is opened, and the
        // form shows an error alert; no line with " to " may be printed.
        Phone.command("Send SMS");
        Phone.command("Next");
        Phone.command("Send");

        Alert alert = (Alert) Phone.current();
        assertEquals(AlertType.ERROR, alert.getType());
        // waitFor polls because the error alert only gives way to the page when its timeout ends.
        assertSame(page, Phone.waitFor(PageScreen.class));
        assertFalse(sent.toString().contains(" to "));

        // Back in the message box returns to the form with its number; Cancel to the page.
        Phone.command("Send SMS");
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("5550100");
        Phone.command("Next");
        Phone.command("Back");
        assertSame(form, Phone.current());
        assertEquals("5550100", ((TextField) form.get(0)).getString());
        Phone.command("Cancel");
        assertSame(page, Phone.current());
    }

    /**
     * Fills in the number and the message and presses Send; the "Message sent" alert must appear
     * and then give way to the same page object.
     */
    private void send(String command, String number, String message) throws Exception
    {
        Phone.command(command);
        ((TextField) ((Form) Phone.current()).get(0)).setString(number);
        Phone.command("Next");
        ((TextBox) Phone.current()).setString(message);
        Phone.command("Send");

        Alert alert = (Alert) Phone.current();
        assertEquals("Message sent", alert.getString());
        assertSame(page, Phone.waitFor(PageScreen.class));
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds, and returns the whole buffer either way,
     * so a missing line shows up in the assertion's message rather than as a hang.
     */
    private String waitForOutput(String text) throws InterruptedException
    {
        for (int i = 0; i < 50 && !sent.toString().contains(text); i++)
            Thread.sleep(100);
        return sent.toString().replace("\r\n", "\n");
    }
}
