// Stand-in for the phone's messaging: the Wireless Messaging API type that the app and the stand-in use.
package javax.wireless.messaging;

/**
 * One part of a multipart message: its content and MIME type.
 */
public class MessagePart
{
    private final byte[] contents;
    private final String mimeType;
    private final String encoding;

    public MessagePart(byte[] contents, String mimeType, String contentId, String contentLocation, String enc)
    {
        this.contents = contents;
        this.mimeType = mimeType;
        this.encoding = enc;
    }

    public byte[] getContent()
    {
        return contents;
    }

    public String getMIMEType()
    {
        return mimeType;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public int getLength()
    {
        return contents.length;
    }
}
