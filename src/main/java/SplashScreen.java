/*
 * Shows one image centred on the screen, then switches to the next screen after five seconds or on
 * any key or pointer release, whichever comes first. The constructor starts the timer thread.
 * showNext acts only while the splash is shown, so a later trigger after the switch does nothing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
    extends Canvas
    implements Runnable
{
private Image image;
private Display display;
private Displayable nextScreen;

public SplashScreen(String uri, Display display, Displayable d) throws IOException
{
image = Image.createImage(uri);

this.display = display;
nextScreen = d;

Thread t = new Thread(this);
t.start();
}

public final void paint(Graphics g)
{
int width = getWidth(), height = getHeight();
g.drawImage(image, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
}

private void showNext()
{
if (isShown()) display.setCurrent(nextScreen);
}

public final void run()
{
try
{
Thread.sleep(5000);
}
catch(InterruptedException e) { }
showNext();
}

public final void keyReleased(int keyCode)
{
showNext();
}

public final void pointerReleased(int x, int y)
{
showNext();
}

}
