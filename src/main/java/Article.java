/**
 * Represents a single item from an RSS feed, i.e. one entry from
 * the channel.
 */
public final class Article
{ 
    
    /**
     * Title of this RSS item
     */
    private  String title;
    
    /**
     * Description of this RSS item
     */
    private  String description;

    /**
     * URL of this RSS item
     */
    private  String url;

    /** 
     * Type of this RSS item. 
     */
    private int type;

    /**
     * Creates an RSS item using the given parameters. 
     */
    public static  Article create(
        String articleTitle, String articleDesc, String articleUrl, int type, int cnt)
    {
        // The type argument is ignored and every article gets type 0; cnt is passed as a position
        // that is not stored.
        return new Article(articleTitle, articleDesc,  articleUrl, 0, cnt);
    }

    /**
     * Gets the title of this RSS item
     */
    public final String getTitle()
    {
        return title;
    }

    /**
     * Gets the description of this RSS item
     */
    public final String getDescription()
    {
        return description;
    }

    /**
     * Gets the URL of this RSS item
     */
    public final String getUrl()
    {
        return url;
    }

    /** 
     * Creates a new instance of Article 
     */
    private Article(String articleTitle, String articleDesc, String url, 
    int type, int pos)
    {
        this.title       = articleTitle;
        this.description = articleDesc;
        this.url         = url;
        this.type        = type;
    }    

    /**
     * Gets the string form of this RSS item:
     * the title and the type.
     */
    public final String  toString()
    {
        // Title and type, e.g. "News:0"; a null title gives "null:0".
        return title + ":" + type;
    }
}
