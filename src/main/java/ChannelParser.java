import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parser that parses RSS files.
 */
public final class ChannelParser
{
    /**
     * List of feed entries as a vector.
     */
    private Vector entries;
    
    /**
     * Title of this RSS file.
     */
    private String channelTitle;
    
    /**
     * Creates a new instance of the parser class and parses the
     * data file.
     */
    public ChannelParser()
    {
        // Reads the bundled data file named by FeedReader.DATA_FILE_NAME.
        entries   = new Vector();
        
        // Parse the input file
        InputStream in = null;
        
        try
        {
            try
            {
                in = getClass().getResourceAsStream(FeedReader.DATA_FILE_NAME);
                parse(in);
            }
            finally
            {
                if(in !=null)
                {
                    in.close();
                }
            }
        }
        catch(IOException ioException)
        {
            // Entries parsed before an error are kept; channelTitle may remain null.
            ioException.printStackTrace();
        }
        catch(XmlPullParserException  parserException)
        {
            parserException.printStackTrace();
        }
    }
    
    /**
     * Gets the RSS Channel Title.
     * @return The channel title..
     */
    public final String getChannelTitle()
    {
        return channelTitle;
    }
    
    public final FeedItem getEntry(int index)
    {
        return (FeedItem)entries.elementAt(index);
    }
    
    /**
     * Gets the number of entries in this RSS XML file.
     * @return The number of entries.
     */
    public final int getCount()
    {
        return entries.size();
    }
    
    /**
     * Parses the given inputStream.
     * @param readSource The source from which to read the RSS contents
     * @throws XmlPullParserException If the contents are not parseable.
     * @throws IOException In case of I/O error occurs.
     */
    private void parse(final InputStream readSource)
    throws  XmlPullParserException, IOException
    {        
        XmlPullParser parser = new KXmlParser();
        parser.setInput(new InputStreamReader(readSource));
        
        //Skip the top level start tags
        parser.next();
        // After the first event the parser must be at a start tag, or require throws.
        parser.require(XmlPullParser.START_TAG, null, null);
        
        /**
         * Now we move the the first "<item>" tag
         */
        while ((!"item".equals(parser.getName())))
        {
            if ("title".equals(parser.getName()))
            {
                // The channel title is the last title found before the first item.
                channelTitle = parser.nextText();
            }
            
            if(parser.getEventType() == XmlPullParser.END_DOCUMENT)
            {
                // Caught in the constructor, which leaves the entry list empty.
                throw new IOException("No items in FeedReader feed!");
            }
            parser.next();
        }
        
        // Next, store each article in an RSS entry:
        while (true)
        {
            // Since this is the start of an item, we only need
            // to parse elements below it, like <title> and <link>:
            parser.require(XmlPullParser.START_TAG, null, null);
            String articleTitle = "";
            String articleDesc  = "";
            String articleGuid  = "";
            String articleEnc   = "";
            String articleLink  = "";
            // No element fills the publication date, so it is always empty.
            String articlePubDt = "";
            
            // Reads each child element of the item until the item's end tag.
            while (parser.next() != XmlPullParser.END_TAG)
            {
                // make sure we're at a start tag:
                parser.require(XmlPullParser.START_TAG, null, null);
                
                // If we found a <title> tag, store the next encountered
                // text to articleTitle.
                String elementName = parser.getName();
                int attrCount = parser.getAttributeCount();
                
                if (elementName.equals("title"))
                {
                    // Each field keeps the last value when an element repeats.
                    articleTitle = parser.nextText();
                }
                // Similarly, parse <description> DOC properties:
                else if (elementName.equals("description"))
                {
                    articleDesc = parser.nextText();
                }
                // Similarly, parse <guid>:
                else if (elementName.equals("guid"))
                {
                    articleGuid = parser.nextText();
                }
                // Similarly, parse <link>:
                else if (elementName.equals("link"))
                {
                    articleLink = parser.nextText();
                }
                // Take the url attribute of <enclosure>:
                else if (elementName.equals("enclosure"))
                {
                    for (int i = 0; i < attrCount; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equals("url"))
                        {
                            // The first "url" attribute of the enclosure is passed on as encName.
                            articleEnc = parser.getAttributeValue(i);
                            break;
                        }
                    }
                    // Moves to the enclosure's end tag so the require below holds.
                    parser.nextText();
                }
                else
                {
                    // Undefined tag, should be filtered here
                    parser.nextText();
                }
                // Make sure we're at the matching end tag.
                parser.require(XmlPullParser.END_TAG, null, elementName);
            }
            FeedItem entry =
            new FeedItem(articleTitle, articleDesc, articleGuid, articleEnc, articleLink, articlePubDt);
            
            entries.addElement(entry);
            
            /**
             * If the next tag is not an item then this is the end
             * of RSS feed
             */
            parser.next();
            // Items must follow one another; any other event after an item ends parsing.
            if(!"item".equals(parser.getName()))
                break;
        }
    }
}
