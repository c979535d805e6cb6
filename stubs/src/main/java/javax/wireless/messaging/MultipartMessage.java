// Stand-in for the phone's messaging: the Wireless Messaging API type that the app and the stand-in use.
package javax.wireless.messaging;

public interface MultipartMessage extends Message
{
    void setSubject(String subject);

    String getSubject();

    void addMessagePart(MessagePart part);

    MessagePart[] getMessageParts();
}
