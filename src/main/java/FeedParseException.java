/**
 * Custom exception class.
 */
public final class FeedParseException extends Exception
{ 
    
    private Throwable cause;
    
    /**
     * Constructs an exception object with given string
     */
    public FeedParseException(final String message) 
    {
        super(message);
    } 
    
    /**
     * Constructs an exception object with given 
     * string, position subject and its cause.
     */
    public FeedParseException(final String message, 
    XmlLocation position, Throwable cause) 
    {
        // Builds e.g. "Bad tag (position:12) caused by: ..." from message "Bad tag", position 12
        // and a cause; null parts are left out.
        super(
            (message==null? "": message + " ") +
            (position==null? "": "(position:"+ position.getPosition() + ") ") +
            (cause==null? "": ("caused by: " + cause)));
        // Kept here because the platform Throwable holds no cause.
        this.cause = cause;
    } 
    
    public final void printStackTrace() 
    {
        if (this.cause == null) 
        {
            super.printStackTrace();
        } 
        else 
        {
            // Holding System.err keeps the message and the cause's trace together.
            synchronized (System.err) 
            {
                System.err.println(super.getMessage() + "; nested exception is:");
                this.cause.printStackTrace();
            }
        }
    }
}
