import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * FeedReader main MIDlet
 */
public class FeedReader extends MIDlet implements CommandListener
{
  public static final boolean USE_MIDP20 = true;

  public static final String UI_PROPERTIES_FILE_NAME = "/ui.properties";
  public static final String SPLASH_ICON_FILE_NAME   = "/splash.jpg";

  public static final String DATA_FILE_NAME = "/main.dat";

  // Font size options
  public static final int FONT_SIZE_SMALL  = 0;
  public static final int FONT_SIZE_MEDIUM = 1;
  public static final int FONT_SIZE_LARGE  = 2;
  /**
   * Indexed by the FONT_SIZE_* constants, so those must stay 0, 1 and 2 in this order.
   */
  public static final int[] FONT_SIZE_MAP = new int[] {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
  public static int PREFS_FONT_SIZE        = FONT_SIZE_SMALL;

   // Application descriptor property keys
   public static final String SEND_SMS_ON         = "MB-Send-SMS";
   public static final String CREATOR_INFO        = "MB-Creator-Info";

   // Application descriptor property values
   public static final String ATTRIBUTE_TRUE = "TRUE";

   /**
    * SendForm stores the running sender and its thread here.
    */
   public MessageSender sender = null;
public Thread sending   = null;
public boolean sendComplete = true;

  // Display font size.
  public int fontSize       = FONT_SIZE_MEDIUM;
  public boolean fullScreen = false;

  /**
   * startApp runs again after every pauseApp; this flag keeps the screens and commands from being
   * built twice.
   */
  private boolean initialized;

  private ChannelParser feeds;

  private Displayable lastScreen;

  private Command exitCommand;
  private Command backCommand;
  private Command selectCommand;
  private Command prefsCommand;
  private Command aboutCommand;

  private List feedList;
  private ArticleList articleList;

  public static Hashtable uiProperties = new Hashtable();
  private Display display;

  final boolean sendSmsEnabled;

  public FeedReader()
  {
    // True only when the descriptor attribute is exactly "TRUE"; an absent attribute gives false.
    sendSmsEnabled = ATTRIBUTE_TRUE.equals(getAppProperty(SEND_SMS_ON));
    getAppProperty(CREATOR_INFO);

    initialized = false;
  }

  public void startApp()
  {
    if(display == null)
    {
      display = Display.getDisplay(this);
    }

    if(!initialized)
    {
      // Show the startup image
      try
      {
        // The splash shows while the resources below load. If the image cannot be read, startup
        // goes on without it.
        lastScreen = new SplashScreen(SPLASH_ICON_FILE_NAME, display, lastScreen);
        display.setCurrent(lastScreen);
      }
      catch(IOException io)
      {}

      // Must run before any getString call, since every command label below comes from these
      // properties.
      loadUiProperties();
      loadPreferences();

      // Create the view
      feeds = new ChannelParser();

      // Add some commands
      exitCommand   = new Command(getString("UI-Exit"),          Command.EXIT, 2);
      backCommand   = new Command(getString("UI-Back"),          Command.BACK, 1);
      selectCommand = new Command(getString("UI-Select"),        Command.ITEM, 3);
      prefsCommand  = new Command(getString("UI-Preferences"),  Command.SCREEN, 5);
      aboutCommand  = new Command(getString("UI-About"),        Command.SCREEN, 6);

      // Create a list
      // The title is null when the data file has no title ahead of its first item.
      feedList = new List(feeds.getChannelTitle(), List.IMPLICIT);

      // Create the list items from the feed entries
      for(int i = 0; i < feeds.getCount(); i++)
      {
        FeedItem feed = feeds.getEntry(i);

        feedList.append(feed.getTitle(), null);
      }

      // Add the commands
      feedList.addCommand(exitCommand);
      feedList.addCommand(selectCommand);

      feedList.addCommand(aboutCommand);
      feedList.addCommand(prefsCommand);

      feedList.setCommandListener(this);

      // Replaces the splash, so a later resume returns to the feed list.
      lastScreen = feedList;
      initialized = true;
    }

    // On resume this is whatever screen pauseApp captured.
    display.setCurrent(lastScreen);
  }

  public void pauseApp()
  {
    // Remembered so the next startApp restores the same screen.
    lastScreen = display.getCurrent();
  }

  public void destroyApp(boolean unconditional)
  {
    writePreferences();
  }

  public void setDisplay(Displayable disp)
  {
    display.setCurrent(disp);
  }

  public void setDisplay(Alert alert, Displayable disp)
  {
    display.setCurrent(alert, disp);
  }

  public Displayable getCurrentDisplay()
  {
    return display.getCurrent();
  }

  public List getFeedList()
  {
    return feedList;
  }

  public ArticleList getArticleList(FeedItem feed)
  {
    System.out.println("feed=" + feed.getTitle());
    // A new list is built and its feed resource parsed on every selection.
    articleList = new ArticleList(feed.getTitle(), List.IMPLICIT);
    articleList.loadFeed(feed);

    return articleList;
  }

  public FeedItem getCurrentFeed()
  {
    // On an empty list this is -1, and elementAt then throws.
    int index = feedList.getSelectedIndex();
    return feeds.getEntry(index);
  }

  public Displayable getLastScreen()
  {
    return lastScreen;
  }

  public void commandAction(Command c, Displayable d)
  {
    if(c == exitCommand)
    {
      // The host does not call destroyApp after notifyDestroyed, so the preferences are written here.
      destroyApp(true);
      notifyDestroyed();
    }
    else if(c == backCommand)
      display.setCurrent(articleList);
    else if((c == List.SELECT_COMMAND || c == selectCommand))
    {
       // An empty feed list has nothing to open.
       if(feedList.size() == 0) return;
       // The article list returns to the screen it was opened from.
       articleList = getArticleList(getCurrentFeed());
       articleList.setContext(this, display.getCurrent());
      display.setCurrent(articleList);
    }
    else if(c == prefsCommand)
    {
      // Kept so PreferencesForm can return here.
      lastScreen = display.getCurrent();
      PreferencesForm prefs = new PreferencesForm(this, lastScreen);

      display.setCurrent(prefs);
    }
    else if(c == aboutCommand)
    {
      String about = getAppProperty(CREATOR_INFO);
      if(about == null)
        about = "http://www.feedreader.example";

      TextScreen ts = new TextScreen(this, about, display.getCurrent());
      display.setCurrent(ts);
    }
    else if(c == null)
    {
      String help = getString("UI-Help-Info");
      TextScreen ts = new TextScreen(this, help, display.getCurrent());
      display.setCurrent(ts);
    }
    else
    {
      System.out.println("Oops! What command is this???");
      System.out.println(c.toString() + " " + c.getLabel());
    }
  }

  /**
   * Load language strings for menu items etc. from a
   * resource (text) file into a hash table. The key is
   * the ID of the string as defined here, the value is
   * the localized (or translated) string. The format of
   * the file is,
   *
   * <id>:<text>
   */
  private void loadUiProperties()
  {
    try
    {
      InputStream is;

      is = getClass().getResourceAsStream(UI_PROPERTIES_FILE_NAME);

      // The whole resource must fit in this 32 KB buffer.
      byte[] data = new byte[32*1024];
      int total = 0;

      do
      {
        // Read until the stream reports end of file with -1, or the buffer is full.
        int bytesRead = is.read(data, total, data.length - total);

        if(bytesRead <= 0)
          break;

        total += bytesRead;
      } while (true);

      // EOF, convert to string
      is.close();
      // The resource must be UTF-8 encoded.
      String contents = new String(data, 0, total, "UTF-8");

      // Split and parse line-by-line
      int lastSep = 0;
      int nextSep = contents.indexOf('\n');

      while(true)
      {
        if(nextSep == -1)
        {
          break;
        }

        parseUiLine(contents, lastSep, nextSep);

        lastSep = nextSep + 1;
        nextSep = contents.indexOf('\n', lastSep);
      }

      // Parse the last line
      parseUiLine(contents, lastSep, contents.length());
    }
    catch (IOException e)
    {
      // On failure the table stays partly or wholly empty, and getString then returns the raw
      // keys.
      e.printStackTrace();
    }
  }

  /**
   * Parse a single line, not including the trailing EOL, from
   * the language resource file. Lines are of the form,
   *
   *  <key>: <value>
   *
   * Leading and trailing whitespace is removed from the keys
   * and values.
   */
  private static void parseUiLine(String contents, int lastSep, int nextSep)
  {
    int colon;
    String line = contents.substring(lastSep, nextSep);

    // Lines without a colon are skipped. Only the first colon splits, so "a: b:c" gives key "a"
    // and value "b:c". A repeated key keeps its last value.
    if((colon = line.indexOf(':')) >= 0)
    {
      String key   = line.substring(0, colon).trim();
      String value = line.substring(colon + 1, line.length());

      // Trimming also drops a trailing '\r' from CRLF files: "UI-Exit: Exit\r" gives "Exit".
      value = value.trim();
      uiProperties.put(key, value);
    }
  }

  /**
   * Get the string value corresponding to the ID (key) from
   * the language properties hashtable.
   */
  public static String getString(String key)
  {
    String value = (String) uiProperties.get(key);

    // A missing key returns the key itself, so a label shows as "UI-Exit" rather than null.
    if(value == null)
      value = key;

    return value;
  }

  /**
   * Load preferences from record store.
   */
  private void loadPreferences()
  {
    RecordStore rs;
    byte[] data;

    try
    {
      // Creates the store on first run; with no record the field defaults stay.
      rs = RecordStore.openRecordStore("Preferences", true);

      if(rs.getNumRecords() > 0)
      {
        data = rs.getRecord(1);

        DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));

        // Byte then boolean: this order must match writePreferences.
        fontSize   = is.readByte();
        fullScreen = is.readBoolean();

        is.close();
      }
      rs.closeRecordStore();
    }
    catch(IOException io)
    {}
    catch(RecordStoreException rse)
    {}
  }

  /**
   * Write the preferences to the record store.
   */
  public void writePreferences()
  {
    ByteArrayOutputStream os;
    DataOutputStream dos;
    RecordStore rs;
    byte[] data;

    try
    {
      rs = RecordStore.openRecordStore("Preferences", true);
      os = new ByteArrayOutputStream();

      dos = new DataOutputStream(os);

      // write(int) stores only the low byte; font sizes 0 to 2 fit.
      dos.write(fontSize);
      dos.writeBoolean(fullScreen);

      dos.close();
      data = os.toByteArray();

      // The first record added to a new store gets ID 1, which loadPreferences reads.
      if(rs.getNumRecords() > 0)
      {
        rs.setRecord(1, data, 0, data.length);
      }
      else
      {
        rs.addRecord(data, 0, data.length);
      }
      rs.closeRecordStore();
    }
    catch(IOException io)
    {}
    catch(RecordStoreException rse)
    {}
  }
}
