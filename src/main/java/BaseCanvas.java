import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The canvas that PageScreen and TextScreen extend: it wraps their text into lines.
 */
public abstract class BaseCanvas
    extends Canvas
{
/**
 * Returns a new array holding length characters of chars from start.
 */
protected final char[] copyChars(char[] chars, int start, int length)
{
char[] line = new char[length];
System.arraycopy(chars, start, line, 0, length);
return line;
}

/**
 * A line may end just after a break character.
 */
protected final boolean isBreakChar(char c)
{
return c == ' ' || c == '\t' || c == '-';
}

protected final boolean isLineEnd(char c)
{
return c == '\n';
}

/**
 * Fills lines with the text's lines that fit this canvas's width in the default font.
 */
protected final void splitLines(String text, Vector lines)
{
wrapText(text, lines, Font.getDefaultFont(), 0);
}

/**
 * Wraps the text in the font into lines as wide as the canvas less indent; each line is a char[].
 */
protected final void wrapText(String text, final Vector lines, Font font, int indent)
{
if (text == null) return;

lines.removeAllElements();

final char[] chars = text.toCharArray();

int lastBreak = 0, lineStart = 0;
for (int i = 0; i < chars.length; i++)
	{
	int length = i - lineStart;	
	
	int width = font.charsWidth(chars, lineStart, length);
	// The line is kept 5 pixels narrower than the screen, and indent narrower still.
	boolean tooBig = (width+indent>getWidth()-5);
	
	if (tooBig)
		{
		// If a break character was seen, the line ends just after it. Otherwise the line is cut
		// one character early and the next one starts at i-1.
		if (lastBreak > 0)
			{
			lines.addElement(copyChars(chars, lineStart, lastBreak+1 -lineStart));
			lineStart = lastBreak+1;   lastBreak = -1;
			}
		else
			{
			lines.addElement(copyChars(chars, lineStart, i-lineStart-1));
			lineStart = i-1;
			lastBreak = -1;
			}
		}
	
	// This is checked after the overflow test, so the current character can serve as a break point
	// for the next line.
	if (isBreakChar(chars[i])) lastBreak = i;

	if (i == chars.length-1)
	// End;
		{
		// This keeps the final line from ending in a newline character.
		if (chars[i]== '\n') chars[i]= ' ';
		
		lines.addElement(copyChars(chars, lineStart, i-lineStart+1));
		
		lineStart = i-1;
		lastBreak = -1;
		}
	else if (isLineEnd(chars[i]))
		{
		// The newline itself is left out of the line, and the next line starts after it.
		lines.addElement(copyChars(chars, lineStart, i-lineStart));
		lineStart = i+1;
		lastBreak = -1;
		}
	}
}
}
