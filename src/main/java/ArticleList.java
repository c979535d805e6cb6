import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Presents a list of articles for a particular RSS feed item.
 * Selecting a particular RSS item lists the content.
 */
public final class ArticleList extends List implements CommandListener 
{    
    /**
     * Reference to the MIDlet class, console etc.
     */
    private FeedReader midlet;
    
    /**
     * The feed whose articles this list shows.
     */  

    private FeedItem feed;
    
    private ArticleParser articles;
    
    /**
     * The commands of this list.
     */
    private Command backCommand;
    private Command selectCommand;
    private Command prefsCommand;
    private Command aboutCommand;
      
    /**
     * Return screen
     */
    private Displayable returnScreen;

        
    /** 
     * Creates a new instance of ArticleList 
     *
     * @param title The title of this list
     * @param listType Not used; the list is always implicit
     */
    public ArticleList(String title, int listType) 
    {
        super(title, List.IMPLICIT);
        
        backCommand   = new Command(FeedReader.getString("UI-Back"),   Command.BACK,  1);
        selectCommand = new Command(FeedReader.getString("UI-Select"), Command.ITEM, 3);
        
        prefsCommand = new Command(FeedReader.getString("UI-Preferences"), Command.SCREEN, 5);
        aboutCommand = new Command(FeedReader.getString("UI-About"), Command.SCREEN, 6);
        
        // Add the commands
        addCommand(backCommand);
        addCommand(selectCommand);
        
        addCommand(aboutCommand);
        addCommand(prefsCommand);
        
        setCommandListener(this);
    }
    
    public final void loadFeed(FeedItem feed)
    {
        this.feed = feed;
	// The feed's guid names the resource parsed here, on the calling thread.
	articles = new ArticleParser(feed.getGuid());

        // Rows are appended in article order, so a row index is also an article index.
        for(int i = 0; i < articles.getCount(); i++)
        {
            Article art = articles.getArticle(i);
            append(art.getTitle(), null);
        }
    }
    
    /**
     * Sets the context in which this item works.
     */
    public final void setContext(FeedReader midlet, Displayable returnScreen)
    {
        // Must be called before any command arrives; midlet and returnScreen are null until then.
        this.midlet = midlet;
        this.returnScreen = returnScreen;
    }

    
    /**
     * Main handler that looks to commands entered and directs the actions
     * (functionalities) to be performed.
     * @param c The command requested.
     * @param d The displayable on which the command was entered.
     */
    public final void commandAction(Command c, Displayable d) 
    {
        if(c == backCommand)
        {
            midlet.setDisplay(returnScreen);
        }
        else if( (c == List.SELECT_COMMAND || c == selectCommand) )
        {
            // An empty list has no article to open.
            if(size() == 0) return;
            Article article = articles.getArticle(getSelectedIndex());
            
            // The page gets this list, and through it previousArticle and nextArticle.
            midlet.setDisplay(
               new PageScreen(this, article, midlet.getCurrentDisplay(), false));
        }
        else if(c == prefsCommand)
        {
            PreferencesForm prefs = new PreferencesForm(midlet, midlet.getCurrentDisplay());
            midlet.setDisplay(prefs);
        }
        else if(c == aboutCommand)
        {
            String about = FeedReader.getString("UI-About-Feed") + "\n\n" +
                           feed.getTitle() + "\n\n" +
                           feed.getDescription() + "\n\n" +
                           feed.getLink();
            TextScreen ts = new TextScreen(midlet, about, midlet.getCurrentDisplay());
            midlet.setDisplay(ts);
        }
        else if(c == null)
        {
            String help = FeedReader.getString("UI-Help-Info");
            TextScreen ts = new TextScreen(midlet, help, midlet.getCurrentDisplay());
            midlet.setDisplay(ts);            
        }
        else
        {
            System.out.println("Oops! What command is this???");
            System.out.println(c.toString() + " " + c.getLabel());
        }
    }    
    
    /**
     * Gets the previous RSS item in the list.
     */
    public final Article previousArticle()
    {
        int sel = getSelectedIndex();
        
        // Wraps around: with 5 items, 0 goes to 4.
        if(sel == 0)
            sel = size() -1;
        else
            --sel;
        
        // Moving the selection keeps the list in step with the article shown.
        setSelectedIndex(sel, true);
        
        return articles.getArticle(sel);
    }
    
    /**
     * Gets the next RSS item in the list.
     */
    public final Article nextArticle()
    {
        int sel = getSelectedIndex();
        
        // Wraps around: with 5 items, 4 goes to 0.
        if(sel == size()-1)
            sel = 0;
        else
            ++sel;
        
        setSelectedIndex(sel, true);
        
        return articles.getArticle(sel);
    }
    
    /**
     * Gets the MIDlet holding this list.
     * @return The MIDlet
     */
    public final FeedReader getReader()
    {
        return midlet;
    }
}
