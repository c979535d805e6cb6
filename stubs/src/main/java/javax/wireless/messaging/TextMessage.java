// Stand-in for the phone's messaging: the Wireless Messaging API type that the app and the stand-in use.
package javax.wireless.messaging;

public interface TextMessage extends Message
{
    void setPayloadText(String data);

    String getPayloadText();
}
