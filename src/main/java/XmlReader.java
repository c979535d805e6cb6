import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The pull parser of the feed files, handed on to kXML. Whitespace between tags is not reported,
 * and a parse fault becomes a FeedParseException with its place in the file.
 */
public final class XmlReader
{
    // Event types: 1 = end of document, 2 = start tag, 3 = end tag, 4 = text
    private KXmlParser parser = new KXmlParser();
    
    public final void setInput(Reader reader) throws FeedParseException
    {
        try
        {
            parser.setInput(reader);
        }
        catch(XmlPullParserException e)
        {
            throw fault(e);
        }
    }
    
    public final int next() throws FeedParseException, IOException
    {
        try
        {
            int type;
            do
            {
                type = parser.next();
            } while(type == 4 && parser.isWhitespace());
            
            return type;
        }
        catch(XmlPullParserException e)
        {
            throw fault(e);
        }
    }
    
    public final void require(int type, String namespace, String name)
    throws FeedParseException, IOException
    {
        try
        {
            parser.require(type, namespace, name);
        }
        catch(XmlPullParserException e)
        {
            throw fault(e);
        }
    }
    
    public final String nextText() throws FeedParseException, IOException
    {
        try
        {
            return parser.nextText();
        }
        catch(XmlPullParserException e)
        {
            throw fault(e);
        }
    }
    
    public final int getEventType() throws FeedParseException
    {
        try
        {
            return parser.getEventType();
        }
        catch(XmlPullParserException e)
        {
            throw fault(e);
        }
    }
    
    public final String getName()
    {
        return parser.getName();
    }
    
    public final int getAttributeCount()
    {
        return parser.getAttributeCount();
    }
    
    public final String getAttributeName(int index)
    {
        return parser.getAttributeName(index);
    }
    
    public final String getAttributeValue(int index)
    {
        return parser.getAttributeValue(index);
    }
    
    private FeedParseException fault(XmlPullParserException e)
    {
        return new FeedParseException("Cannot parse the feed",
            new XmlLocation(parser.getLineNumber(), parser.getColumnNumber()), e);
    }
}
