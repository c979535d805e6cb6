import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

/**
 * Presents preferences for editing/changing like screen set to full screen / 
 * normal mode, font size etc. 
 */
public final class PreferencesForm extends Form implements CommandListener 
{    
    /**
     * Reference to the MIDlet class, console etc.
     */
    private FeedReader reader;
    
    /**
     * The command associated with "Save" command button.
     */
    private Command saveCommand;
    
    /**
     * The command associated with "Cancel" command button.
     */
    private Command cancelCommand;
    
    /**
     * The ChoiceGroup that presents the font size options.
     */
    private ChoiceGroup fontSizeChoice;
    
    /**
     * The ChoiceGroup that presents the full screen mode options.
     */
    private ChoiceGroup fullScreenChoice;
    
    /**
     * Return screen
     */
    private Displayable returnScreen;
    
    /** 
     * Creates a new instance of PreferencesForm 
     */
    public PreferencesForm(FeedReader reader, Displayable returnScreen) 
    {
        super(FeedReader.getString("UI-Preferences"));
        
        saveCommand   = new Command(FeedReader.getString("UI-Save"),   Command.OK, 0);
        cancelCommand = new Command(FeedReader.getString("UI-Cancel"), Command.CANCEL, 0);
        
        // Save reference to MIDlet
        this.reader = reader;
        this.returnScreen = returnScreen;
        
        // Set up the font size options
        fontSizeChoice = new ChoiceGroup(FeedReader.getString("UI-Font-Size") + ":", ChoiceGroup.EXCLUSIVE, 
        new String [] { 
            FeedReader.getString("UI-Small"),
            FeedReader.getString("UI-Medium"),
            FeedReader.getString("UI-Large") }, null);
        
        // Each option is drawn in the size it stands for; index order matches FeedReader's
        // FONT_SIZE_* constants.
        fontSizeChoice.setFont(0, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        fontSizeChoice.setFont(1, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        fontSizeChoice.setFont(2, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        
        // fontSize must be 0 to 2; the stored preference byte is used as it was read, and a value
        // out of range makes this throw.
        fontSizeChoice.setSelectedIndex(reader.fontSize, true);
        append(fontSizeChoice);
        
        // Add the options for full screen
        fullScreenChoice = new ChoiceGroup(FeedReader.getString("UI-Full-Screen") + ":", ChoiceGroup.EXCLUSIVE, 
        new String [] { 
            FeedReader.getString("UI-On"),
            FeedReader.getString("UI-Off") }, null);
        
        // Index 0 is On and 1 is Off, matching the reverse mapping on save.
        fullScreenChoice.setSelectedIndex(reader.fullScreen ? 0 : 1, true);
        append(fullScreenChoice);
        
        // Add commands and listener
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }
    
    /**
     * Main handler that looks to commands entered and directs the actions
     * (functionalities) to be performed.
     * @param c The command requested.
     * @param d The displayable on which the command was entered.
     */
    public final void commandAction(Command c, Displayable d) 
    {
        switch(c.getCommandType())
        {
            // No break: after saving, this falls through to close the form.
            case Command.OK:
            {
                // Save the screen size and font size settings
                reader.fontSize = fontSizeChoice.getSelectedIndex();
                // These values stay in memory; they reach the record store only through
                // writePreferences.
                reader.fullScreen = fullScreenChoice.getSelectedIndex() == 0;
            }
            // Back and Cancel return without saving.
            case Command.BACK:
            case Command.CANCEL:
            {
                reader.setDisplay(returnScreen);
            }
            break;
            
            default:
                // Do nothing ...
            break;
        }
    }    
}
