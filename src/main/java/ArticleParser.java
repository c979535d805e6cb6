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
public final class ArticleParser
{
    
    /**
     * List of articles as a vector.
     */
    private Vector articles;
    
    /**
     * URL of this RSS file.
     */
    private String url;

    /**
     * Creates a new instance of the parser class and parses the given
     * XML file.
     * @param url The name of the file to be parsed.
     */
    public ArticleParser(String url) 
    {        
        this.url = url;
        articles = new Vector();
        
        // Parse the input file
        InputStream in =null;
        try
        {
            try
            {
                in = getClass().getResourceAsStream(this.url);
                if(in == null) throw new IOException("No feed resource " + this.url);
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
            // Articles parsed before an error are kept, so the list may be partial or empty.
            ioException.printStackTrace();
        }
        catch( XmlPullParserException  parserException)
        {
            parserException.printStackTrace();
        }
    }
    
    /**
     * Gets the number of articles in this RSS XML file.
     * @return The number of articles.
     */
    public final int getCount()
    {
        return articles.size();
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
                parser.nextText();
            }            
            else if ("copyright".equals(parser.getName()))
            {
                parser.nextText();
            }
            
            if(parser.getEventType() == XmlPullParser.END_DOCUMENT)
            {
                // Caught in the constructor, which leaves the article list empty.
                throw new IOException("No items in Booklet feed!");
            }
            parser.next();
        }
        
        // Next, store each article in an RSS entry:
        int cnt = 0;
        
        while (true)
        {
            // Since this is the start of an item, we only need
            // to parse elements below it, like <title> and <description>:
            parser.require(XmlPullParser.START_TAG, null, null);
            String articleTitle = "";
            String articleDesc = "";
            String articleUrl = "";
            int articleType = 0;
            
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
                    articleTitle = parser.nextText();
                }
                
                // Similarly, parse <description> DOC properties:
                else if (elementName.equals("description"))
                {
                    articleDesc = parser.nextText();
                }
                // Take the url attribute of <enclosure>:
                else if (elementName.equals("enclosure"))
                {
                    for (int i = 0; i < attrCount; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equals("url"))
                        {
                            articleUrl = parser.getAttributeValue(i);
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
            Article art =
            Article.create(articleTitle, articleDesc, articleUrl, articleType, cnt++);
            articles.addElement(art);
            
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
    
    /**
     * Gets the Article at a specified index.
     * @param index The index of the wanted article.
     * @return  The article requested from the list of articles.
     */
    public final Article getArticle(int index)
    {
        // An index outside 0 to getCount()-1 throws.
        return (Article)articles.elementAt(index);
    }
}
