/*
 * Shows one article on a canvas: the wrapped title beside a left arrow, a separator, an up arrow
 * once scrolled, the article image scaled to fit (first screen only), the body lines, and a down
 * arrow while lines remain. reload rebuilds the font, scroll history and line vectors, and runs on
 * showNotify and on every move to the next or previous article, whether by command or by the LEFT
 * and RIGHT keys. Scrolling goes by whole screens: paint records the last body line it drew, DOWN
 * starts the next screen just after it, and UP steps back through the recorded screen starts. Menu
 * commands open other screens and pass the current displayable so those screens can return to it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class displays an article on the screen; does word wraps, etc.
 */
public final class PageScreen
    extends BaseCanvas
    implements CommandListener
{
/**
 * Supplies localized strings, the font size index, the full-screen and send flags, and display
 * switching.
 */
private FeedReader reader;
/**
 * Keeps the current article position; nextArticle and previousArticle move through it.
 */
private ArticleList book;
private Article page;

private Font font;
private int lineHeight;
private int upImageHeight, downImageHeight;

/**
 * lineIndex is the first body line on screen; lastLineIndex is written by paint and read by DOWN.
 */
private int lineIndex, lastLineIndex;	// Index into lines array
// History of lineIndex (for scrolling)
private int historyPos;
/**
 * Each element is a char[]; paint treats a one-element array holding '\n' as a blank line.
 */
private Vector wrappedLines, textLines;
/**
 * Integer start indices of every screen reached so far; historyPos points at the current one.
 */
private Vector history;

private Command backCommand;
private Command nextCommand, prevCommand;
private Command smsCommand, mmsCommand;
private Command prefsCommand, aboutCommand, helpCommand;

private Displayable returnScreen;

/**
 * Static, so the arrow images are loaded once and shared by every instance.
 */
private static Image upImage, downImage, leftImage;

public PageScreen(ArticleList book, Article p, Displayable returnScreen, boolean exitOnBack)
{
// A failed load is only printed, leaving the images unset.
if (upImage == null)
	{
	try
	{
	upImage = Image.createImage("/up.png");
	downImage = Image.createImage("/down.png");
	leftImage = Image.createImage("/left.png");
	Image rightImage = Image.createImage("/right.png");
	}catch(IOException e) {System.out.println(e);}
	}
// downImageHeight reserves a strip at the bottom of the screen for the down arrow in paint.
upImageHeight = upImage.getHeight();
downImageHeight = downImage.getHeight();

this.book = book;
reader = book.getReader();
page = p;
this.returnScreen = returnScreen;

setFullScreenMode(reader.fullScreen);

backCommand = new Command(reader.getString("UI-Back"), Command.BACK, 0);

nextCommand = new Command(reader.getString("UI-Next"), Command.OK, 1);
prevCommand = new Command(reader.getString("UI-Prev"), Command.OK, 2);

prefsCommand = new Command(reader.getString("UI-Preferences"), Command.SCREEN, 6);
helpCommand = new Command(reader.getString("UI-Help"), Command.SCREEN, 7);
aboutCommand = new Command(reader.getString("UI-About"), Command.SCREEN, 8);

addCommand(backCommand);
addCommand(prevCommand);
addCommand(nextCommand);
addCommand(prefsCommand);
addCommand(helpCommand);
addCommand(aboutCommand);

// Class.forName probes for the wireless messaging API: without MessageConnection neither command
// is added, and without MessagePart only the SMS command is, because the exception skips the
// remaining lines.
if (reader.sendSmsEnabled)
	{
	try
	{
	Class.forName("javax.wireless.messaging.MessageConnection");
	
	smsCommand = new Command(reader.getString("UI-Send-SMS"), Command.SCREEN, 3);
	addCommand(smsCommand);
	
	Class.forName("javax.wireless.messaging.MessagePart");
	
	mmsCommand = new Command(reader.getString("UI-Send-MMS"), Command.SCREEN, 4);
	addCommand(mmsCommand);
	}catch(ClassNotFoundException e) {}
	}

setCommandListener(this);
}

/**
 * Resets to the top of the article: history holds one entry, 0. The font comes from FONT_SIZE_MAP
 * indexed by the reader's fontSize.
 */
private void reload()
{
// Choose font based on the reader's font size:
font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, FeedReader.FONT_SIZE_MAP[reader.fontSize]);

history = new Vector();
history.addElement(new Integer(0));
historyPos = 0;
lineIndex = 0;


// The vectors are created once and passed to wrapText to be filled on each reload.
if (wrappedLines == null) wrappedLines = new Vector();
if (textLines == null) textLines = new Vector();

wrapText(page.getDescription(), textLines, font, 0);
wrapText(page.getTitle(), wrappedLines, font, leftImage.getWidth());
// Next and Prev from the menu or soft keys show the new article too.
repaint();
}

public final void commandAction(Command c, Displayable d)
{
// Each new screen below receives display.getCurrent(), so it can come back to this canvas.
Display display = Display.getDisplay(reader);

// Back returns to the screen given to the constructor, not to whatever is current.
if (c == backCommand)
	reader.setDisplay(returnScreen);
else if (c == nextCommand)
	nextPage();
else if (c == prevCommand)
	previousPage();
else if (c == prefsCommand)
	{
	Displayable form = new PreferencesForm(reader, display.getCurrent());
	display.setCurrent(form);
	}
else if (c == aboutCommand)
	{
	String s = reader.getAppProperty(FeedReader.CREATOR_INFO);
	if (s == null) s = "http://www.feedviewer.example";
	
	Displayable textS = new TextScreen(reader, s, display.getCurrent());
	display.setCurrent(textS);
	}
else if (c == helpCommand)
	{
	String s = reader.getString("UI-Canvas-Help");
	Displayable textS = new TextScreen(reader, s, display.getCurrent());
	display.setCurrent(textS);
	}
else if (c == smsCommand)
	{
	// The last argument is 0 for the SMS command and 1 for the MMS command.
	Displayable f = new SendForm(reader, page, display.getCurrent(), 0);
	display.setCurrent(f);
	}
else if (c == mmsCommand)
	{
	Displayable f = new SendForm(reader, page, display.getCurrent(), 1);
	display.setCurrent(f);
	}
else
	{
	// Any other command is only logged.
	System.out.println("Oops! What command is this???");
	System.out.println(c.toString() + " " + c.getLabel());
	}
}

private void nextPage()
{
page = book.nextArticle();
reload();
}
private void previousPage()
{
page = book.previousArticle();
reload();
}

/**
 * Runs each time the canvas is shown, so returning from preferences picks up a new font size and
 * scrolling starts from the top again.
 */
protected final void showNotify()
{
reload();
}

protected final void keyPressed(int keyCode)
{
int gameAction = getGameAction(keyCode);

switch (gameAction)
	{
	case UP:
		// historyPos 0 means the first screen, so there is nothing to go back to.
		if (historyPos != 0 && lineIndex >= 0)
			{
			historyPos --;
			lineIndex = ((Integer) history.elementAt(historyPos)).intValue();
			repaint();
			}
		break;
	
	case DOWN:
		if (lastLineIndex < textLines.size()-1)
			{
			historyPos ++;
			lineIndex = lastLineIndex + 1;
			
			if (history.size() <= historyPos)
				history.addElement(new Integer(lineIndex));
			repaint();
			}
		break;
	
	case LEFT:
		this.previousPage();
		break;
	
	case RIGHT:
		this.nextPage();
		break;
	}
}

protected final void paint(Graphics g)
{
// Read on every paint, because reload may have picked a different font.
lineHeight = font.getHeight();
// Draw a white background
g.setColor(255,255,255);
g.fillRect(0,0, getWidth(),getHeight());

// Set color to black
g.setColor(0,0,0);
g.setFont(font);

boolean more = true, first = true;
int offset = 0;	// U/L corner offset
// The left arrow sits beside the first title line, which is shifted right by its width to match
// the title's wrapping.
g.drawImage(leftImage, 0, lineHeight/2, Graphics.LEFT | Graphics.VCENTER);
for (int i = 0; more; )
	{
	if (i >= wrappedLines.size()) { more = false;  break; }
	
	char[] title = ((char[]) wrappedLines.elementAt(i) );
	if (first)
		{
		g.drawChars(title, 0, title.length, leftImage.getWidth(), offset, Graphics.TOP | Graphics.LEFT);
		first = false;
		}
	else
		g.drawChars(title, 0, title.length, 0, offset, Graphics.TOP | Graphics.LEFT);
	i ++;
	offset += lineHeight;
	}

// Separator under the title; offset is now the title's total height.
g.drawLine(0, offset, getWidth(), offset);

if (lineIndex != 0)
	{
	g.drawImage(upImage, getWidth()/2, offset+1, Graphics.TOP | Graphics.HCENTER);
	}

// Reused as the top of the content area below the title
upImageHeight = offset + upImage.getHeight() + 1;
offset = upImageHeight;

// Now show image
if (historyPos == 0)
	{
	try
	{
		String uri;
		// An empty URL means the article has no image; createImage loads it as a named resource.
		if (!(uri = page.getUrl()).equals(""))
		{
		Image im = Image.createImage(uri);
		
		Image fullImage = im;
		
		int screenWidth = getWidth();
		int screenHeight = getHeight() - (upImageHeight + downImageHeight);
		int imageWidth = im.getWidth(), imageHeight = im.getHeight();
		
		if (imageWidth > screenWidth || imageHeight > screenHeight)
			{
			// Too big to fit on the screen, so scale it.
			int ratioWidth = (imageWidth <<16) / screenWidth;
			int ratioHeight = (imageHeight <<16) / screenHeight;
			int ratioShift = (ratioWidth > ratioHeight) ? ratioWidth : ratioHeight;

			System.out.println("Ratio=" + ratioShift);

			// 1. Scale horizontally
			Image stretchedVert = Image.createImage(screenWidth, imageHeight);
			{
			Graphics g2 = stretchedVert.getGraphics();
			// Nearest-neighbour sampling: each 1-pixel clip column x receives source column
			// skipX>>16, starting half a step in. At a ratio of 2.0 the columns taken are 1, 3, 5,
			// and so on.
			int skipX = ratioShift / 2;

			for (int x = 0; x < screenWidth; x++)
				{
				g2.setClip(x, 0, 1, imageHeight);

				g2.drawImage(im, x - (skipX >> 16), 0, Graphics.TOP | Graphics.LEFT);
				skipX += ratioShift;
				}
			}
			
			// 2. Scale vertically
			Image stretchedBoth = Image.createImage(screenWidth, screenHeight);
			{
			Graphics g2 = stretchedBoth.getGraphics();
			// The same sampling runs over rows of the horizontally scaled image, into a full
			// screen-area buffer.
			int skipY = ratioShift / 2;

			for (int y = 0; y < screenHeight; y++)
				{
				g2.setClip(0, y, screenWidth, 1);

				g2.drawImage(stretchedVert, 0, y - (skipY >> 16), Graphics.TOP | Graphics.LEFT);
				skipY += ratioShift;
				}
			}

			// The final size comes from the same ratio in floating point. Example: a 240x100 image
			// in a 120x150 area gives ratioW 2.0 and ratioH about 0.67, so the ratio is 2 and the
			// size is w=120, h=50.
			double ratioW = (double)im.getWidth()/getWidth();
			double ratioH = (double)im.getHeight()/(getHeight()- (upImageHeight+downImageHeight));
			double ratio = (ratioW > ratioH) ? ratioW : ratioH;

			int w = (int) roundDecimal(im.getWidth()/ratio, 4);
			int h = (int) roundDecimal(im.getHeight()/ratio, 4);

			Image scaledImage = Image.createImage(w, h);
			{
			Graphics g2 = scaledImage.getGraphics();
			// Crops the top-left w by h of the buffer; anchoring it top-centre at w/2 puts that
			// region at x 0 of scaledImage.
			g2.drawRegion(stretchedBoth,
						0, 0, w, h,
						Sprite.TRANS_NONE,
						w/2, 0,
						Graphics.TOP | Graphics.HCENTER);
			}

			fullImage = scaledImage;
			}
		
		g.drawImage(fullImage, getWidth()/2, offset	+1,  Graphics.TOP | Graphics.HCENTER);
		// Body text then starts just below the image.
		offset = (upImageHeight +fullImage.getHeight()	+1);
		}
	}
	catch (IOException e)
		{
		// If the image fails to load, the body is drawn directly under the separator band.
		e.printStackTrace();
		}
	}

boolean moreLines = true;
// A local index, so painting the same screen again draws the same lines.
int index = lineIndex;
while (moreLines)
	{
	if (index >=	textLines.size())
		{ moreLines = false; break; }
	
	// Stops before a line would run into the strip reserved for the down arrow.
	if (offset + lineHeight > getHeight() - downImageHeight)
		{
		moreLines = false;
		break;
		}
	
	char[] strL = ((char[]) textLines.elementAt(index) );
	
	if (strL.length == 1 && strL[0]== '\n')
	 // blank line!
		{
		index ++;
		offset += lineHeight;
		}
	else
		{
		g.drawChars(strL, 0, strL.length, 3, offset, Graphics.TOP | Graphics.LEFT);

		index ++;
		offset += lineHeight;
		}
	}

// If no line fitted, this is lineIndex - 1, and DOWN then advances by a single line.
lastLineIndex = index - 1;
// Only draw the down arrow if more lines remain
if (lastLineIndex < textLines.size() - 1)
	{
	g.drawImage(downImage, getWidth()/2, getHeight()-(downImageHeight), Graphics.TOP | Graphics.HCENTER);
	}
}
   
/**
 * Example: 2.666666 with 4 places becomes 26666.66, plus .5 floored gives 26667, then 2.6667.
 */
private static double roundDecimal(double num, int places)
{
num = num * powerOfTen(10, places);
num = Math.floor(num+.5);
num = num / powerOfTen(10, places);
return num;
}

/**
 * Computes radix to the power by repeated multiplication; a power of 0 or below returns 1.
 */
private static int powerOfTen(int radix, int power)
{
int result = 1;

for (int i = 1 ; i <= power ; i++)   result = result * radix;

return(result);
}

   
}
