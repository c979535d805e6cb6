import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a block of text one screenful at a time. The constructor turns each backslash-n pair in
 * the text into a real newline and splits the result into lines. paint draws from lineIndex until
 * the screen is full and records lastLine. UP and DOWN scroll through a history of screen start
 * indices, the same way the article screen does, and FIRE, LEFT and RIGHT return to the screen
 * given to the constructor.
 */
public final class TextScreen
    extends BaseCanvas
{
private FeedReader reader;
private String text;
private int offset = 0;
private int lineIndex;	// Index into lines array
// History of lineIndex (for scrolling)
private int historyPos, lastLine;
private Vector history;

private Font font;
private Vector lines;

private Displayable returnScreen;
    
public TextScreen(FeedReader reader, String text, Displayable returnScreen)
{
this.reader = reader;
font = Font.getDefaultFont();

this.returnScreen = returnScreen;

history = new Vector();
// The history starts with one entry, 0, for the first screen; lineIndex defaults to 0.
history.addElement(new Integer(0));
historyPos = 0;

this.text = unescapeNewlines(text);
lines = new Vector();
splitLines(this.text, lines);
}
    
protected final void paint(Graphics g) 
{
// Draw a white background
g.setColor(255,255,255);
g.fillRect(0,0, getWidth(),getHeight());

// Set color to black
g.setColor(0,0,0);
g.setFont(font);

int offset = 0;	// U/L corner offset

int lineHeight = font.getHeight();
// A local index, so painting the same screen again draws the same lines.
int index = lineIndex;
boolean more = true;
while (more)
	{
	if (index >=	lines.size())
		{ more = false; break; }
	
	// No bottom strip is reserved here, so lines fill the whole height.
	if (offset + lineHeight > getHeight())
		{
		more = false;
		break;
		}
	
	char[] strL = ((char[]) lines.elementAt(index) );
	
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

// DOWN starts the next screen at lastLine + 1.
lastLine = index - 1;
}
  
/**
 * Example: the characters a, backslash, n, b become "a", a newline, "b". Text without the pair is
 * returned unchanged.
 */
private static String unescapeNewlines(String str)
{
StringBuffer val = new StringBuffer();

String search = "\\n";
int start = 0;
int index = str.indexOf(search);

int length = search.length();
while (index != -1)
	{
	val.append(str.substring(start, index)).append('\n');

	start = index + length;
	index = str.indexOf(search, start);
	}

val.append(str.substring(start, str.length()));

return val.toString();
}
   
protected final void keyPressed(int keyCode)
{
int gameAction = getGameAction(keyCode);

switch (gameAction)
	{
	case UP:
		System.out.println("UP:");
		if (historyPos != 0 && lineIndex >= 0)
			{
			historyPos --;
			lineIndex = ((Integer) history.elementAt(historyPos)).intValue();
			repaint();
			}
		break;
	
	case DOWN:
		System.out.println("DOWN:");
		if (lastLine < lines.size()-1)
			{
			historyPos ++;
			lineIndex = lastLine + 1;
			
			// Only a screen not reached before is appended, so repeated down and up moves do not
			// grow the history.
			if (history.size() <= historyPos)
				history.addElement(new Integer(lineIndex));
			repaint();
			}
		break;
	
	case FIRE:
		goBack();
		break;
	
	case LEFT:
		goBack();
		break;
	
	case RIGHT:
		goBack();
		break;
	}
}

private void goBack()
{
// The isShown check means a key press is ignored unless this screen is the one on display.
if (isShown()) reader.setDisplay(returnScreen);
}

}
