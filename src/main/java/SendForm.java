import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Presents Send SMS and Send MMS options. The form is used to 
 * gather the destination phone number and the message to be sent.
 */
public final class SendForm extends Form implements CommandListener 
{
    /**
     * Send SMS or MMS, where 0=SMS and 1=MMS;
     */
    private int type;
    
    /**
     * Reference to the MIDlet class, console etc.
     */
    private FeedReader reader;
    
    /**
     * The article (RSS item) object constructed from the
     * rss item - title, description, url etc.
     */
    private Article article;
    
    /**
     * The command associated with "Send" command button.
     */
    private Command sendCommand;
    /**
     * The command associated with "Cancel" command button.
     */
    private Command cancelCommand;
    /**
     * The command associated with "Next" command.
     */
    private Command nextCommand;
    /**
     * The command associated with "Back" command.
     */
    private Command backCommand;
    
    
    /**
     * The text field wherein the phone number is entered.
     */
    private TextField phoneField;
    
    /**
     * A text box where the message body is entered.
     */
    private TextBox messageBox;
    
    /**
     * MMS message signature - currently, the RSS item's 
     * description.
     */
    private String signature;
    
    /**
     * MMS message Subject - currently, the RSS item's Title.
     */
    private String subject;
    
    /**
     * MMS media Url -
     */
    private String  mediaUrl;
    
    /**
     * Return screen
     */
    private Displayable returnScreen;
    
    /** 
     * Creates a new instance of SendForm 
     */
    public SendForm(FeedReader reader, Article article, Displayable returnScreen, int type) 
    {
    	// Type 0 gives the SMS title; any other value gives the MMS title.
    	super(type==0? FeedReader.getString("UI-Send-As-SMS") : FeedReader.getString("UI-Send-As-MMS"));
    	
        sendCommand   = new Command(FeedReader.getString("UI-Send"),   Command.OK, 0);
        cancelCommand = new Command(FeedReader.getString("UI-Cancel"), Command.CANCEL, 0);
        nextCommand   = new Command(FeedReader.getString("UI-Next"),   Command.OK, 0);
        backCommand   = new Command(FeedReader.getString("UI-Back"),   Command.BACK, 0);
        
        this.type = type;
        this.reader = reader;
        this.returnScreen = returnScreen;
        this.article = article;
        
        signature = (this.article.getDescription());
        
        subject  = (this.article.getTitle());
	mediaUrl = (this.article.getUrl());
	// A blank subject is replaced by a fixed default.
	if(subject.trim().length() == 0)
        {
            subject = "A message for you.";
        }
        
		// At most 20 characters, limited to phone number input.
		phoneField = new TextField(
		FeedReader.getString("UI-Phone-Number"), null, 20, TextField.PHONENUMBER);

		// Only the number is asked for here; the message body is typed on the next screen.
		append(phoneField);		
                addCommand(nextCommand);
                addCommand(cancelCommand);
                setCommandListener(this);
    }
    
    /**
     * Main handler that looks to commands entered and directs the actions.
     * @param c The command requested.
     * @param d The displayable on which the command was entered.
     */
    public final void commandAction(Command c, Displayable d) 
    {
        
        // Dispatch on type, then compare identity, since nextCommand and sendCommand are both OK
        // commands.
        switch(c.getCommandType())
        {
            case Command.BACK:
            {
                if(c == backCommand)
                {
                    // Back from the message box returns to this form with the number still filled
                    // in.
                    reader.setDisplay(this);
                    break;
                }
                break;
            }
            case Command.CANCEL:
                if(c == cancelCommand)
                    reader.setDisplay(returnScreen);
            break;

            case Command.OK:
                if(c == nextCommand)
                {
                    // A new box on every Next, so earlier message text is dropped; at most 512
                    // characters.
                    messageBox = new TextBox(
                    FeedReader.getString("UI-Message-Hint"),
                    null, 512, TextField.ANY);
                    messageBox.addCommand(backCommand);
                    messageBox.addCommand(sendCommand);
                    messageBox.setCommandListener(this);
                    reader.setDisplay(messageBox);                    
                }
                else if(c == sendCommand)
                {
                    // messageBox is set here, because sendCommand is only added to it.
                    String destPhoneNumber = phoneField.getString();
                    String outgoingMsg = messageBox.getString();
                    
                    Alert alert = null;
                    
                    try
                    {
                        if(type == 0)
                        {
                            {
                                // 0 = SMS
                                reader.sender = new MessageSender(
                                0,
                                destPhoneNumber,
                                outgoingMsg+ "\n\n" +signature,"","");
                                                                 
                                System.out.println(outgoingMsg+ "\n\n" +signature);      
                                
                                // Sending runs on its own thread so the UI thread is not blocked.
                                reader.sending = new Thread(reader.sender);
                                reader.sending.start();
                                
                                // Reports the message as sent as soon as the thread starts,
                                // without waiting for the result.
                                alert = new Alert(
                                FeedReader.getString("UI-Send-SMS"),
                                FeedReader.getString("UI-Message-Sent"),
                                null,
                                AlertType.INFO);
                            }
                        }
                        else if(type == 1)
                        {
                            {
                                // 1 = MMS
                                reader.sender = new MessageSender(
                                1,
                                destPhoneNumber,
                                outgoingMsg + '\n'+ signature,
				subject,
				mediaUrl);

                                reader.sending = new Thread(reader.sender);
                                reader.sending.start();                                
                                
                                alert = new Alert(
                                FeedReader.getString("UI-Send-MMS"),
                                FeedReader.getString("UI-Message-Sent"),
                                null,
                                AlertType.INFO);
                            }
                        }
                    }
                    catch(java.lang.SecurityException se)
                    {
                        // Errors from building the sender or starting its thread become an error
                        // alert.
                        alert = new Alert(
                        "SecurityException", se.getMessage(), null, AlertType.ERROR);
                    }
                    catch(IllegalArgumentException ai)
                    {
                        alert = new Alert(
                        "IllegalArgumentException", ai.getMessage(), null, AlertType.ERROR);
                    }
                    catch(Throwable t)
                    {
                        alert = new Alert(
                        "Throwable", t.toString(), null, AlertType.ERROR);
                    }
                    finally
                    {
                        System.out.println("Before showing alert in Send SMS");
                        // Shown for 2000 ms, then the display moves to returnScreen, not back to
                        // this form.
                        alert.setTimeout(2000);
                        reader.setDisplay(alert, returnScreen);
                    }
                }
            break;

            default:
                // Do nothing...
            break;
        }
    }    
}
