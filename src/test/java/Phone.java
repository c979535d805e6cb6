import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * Starts FeedReader in MicroEmulator without a window, with the built JAD's attributes, and works
 * its screens as the emulator's keys and soft keys do.
 */
final class Phone
{
    /**
     * Starts the MIDlet as the host does: its constructor, then startApp. A later call ends the
     * running MIDlet and starts a new one, keeping the record store.
     */
    static FeedReader start()
    {
        if (MIDletBridge.getMicroEmulator() == null)
            Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "target/FeedReader.jad", "FeedReader"});
        else
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (FeedReader) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess access()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the events queued so far, and those they queue, have run. */
    static void settle()
    {
        try
        {
            for (int i = 0; i < 4; i++)
            {
                CountDownLatch done = new CountDownLatch(1);
                access().getDisplay().callSerially(done::countDown);
                done.await(5, TimeUnit.SECONDS);
            }
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    static Displayable current()
    {
        settle();
        return access().getCurrent();
    }

    /** Waits up to five seconds for a screen of the given type, as an alert's timeout needs. */
    static <T> T waitFor(Class<T> type) throws InterruptedException
    {
        for (int i = 0; i < 50 && !type.isInstance(current()); i++)
            Thread.sleep(100);
        return type.cast(current());
    }

    /** Invokes the current screen's command with this label, as its soft key or menu does. */
    static void command(String label)
    {
        Displayable d = current();
        Command c = find(label);
        if (c == null)
            throw new AssertionError("No command " + label + " on " + d);
        access().commandAction(c, d);
        settle();
    }

    static boolean hasCommand(String label)
    {
        return find(label) != null;
    }

    private static Command find(String label)
    {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label))
                return c;
        }
        return null;
    }

    /** Presses and releases the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
    static void key(int gameAction)
    {
        int keyCode = ((Canvas) current()).getKeyCode(gameAction);
        access().keyPressed(keyCode);
        access().keyReleased(keyCode);
        settle();
    }

    /** The pixels on the emulator's screen. */
    static int[] screen()
    {
        settle();
        Image image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }
}
