// Stand-in for the phone's messaging: the Wireless Messaging API type that the app and the stand-in use.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
    String TEXT_MESSAGE = "text";
    String MULTIPART_MESSAGE = "multipart";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
