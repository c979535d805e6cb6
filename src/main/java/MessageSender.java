import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

/**
 * Sends an article as an SMS (type 0) or an MMS (type 1). The constructor opens the connection
 * and builds the message, so a bad number fails where SendForm catches it; run sends and closes.
 */
public class MessageSender implements Runnable
{
  private MessageConnection connection;
  private Message message;

  public MessageSender(int type, String number, String text, String subject, String mediaUrl)
    throws IOException
  {
    // Any type other than 0 takes the MMS branch, not just 1.
    if(type == 0)
    {
      connection = (MessageConnection) Connector.open("sms://" + number);
      TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
      sms.setPayloadText(text);
      message = sms;
    }
    else
    {
      connection = (MessageConnection) Connector.open("mms://" + number);
      MultipartMessage mms = (MultipartMessage) connection.newMessage(MessageConnection.MULTIPART_MESSAGE);
      mms.setSubject(subject);
      // The bytes are encoded with the same UTF-8 that the part declares, so a receiver decodes
      // them back to the same characters; the part's content id is "text" and its location is
      // null.
      mms.addMessagePart(new MessagePart(text.getBytes("UTF-8"), "text/plain", "text", null, "UTF-8"));

      // The media is the article's image resource, e.g. "/picture.jpg" as image/jpeg.
      if(mediaUrl.length() > 0)
      {
        // The MIME subtype is the lowercased text after the last dot. For example, "/picture.JPG"
        // gives "jpg", which becomes "image/jpeg" below, and "/logo.png" gives "image/png". A path
        // with no dot makes lastIndexOf return -1, so the whole path becomes the subtype.
        String imageType = mediaUrl.substring(mediaUrl.lastIndexOf('.') + 1).toLowerCase();
        if(imageType.equals("jpg"))
          imageType = "jpeg";

        mms.addMessagePart(new MessagePart(readResource(mediaUrl), "image/" + imageType, "image", null, null));
      }
      message = mms;
    }
  }

  public void run()
  {
    try
    {
      // A failed send is only printed to standard error and is not rethrown; the connection is
      // still closed below.
      connection.send(message);
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        connection.close();
      }
      catch(IOException e)
      {}
    }
  }

  private byte[] readResource(String name) throws IOException
  {
    InputStream is = getClass().getResourceAsStream(name);
    // getResourceAsStream gives null for a missing resource; turning that into an IOException
    // makes it fail the constructor like a failed open does.
    if(is == null)
      throw new IOException("No such resource: " + name);

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int bytesRead;

    // read blocks until at least one byte arrives or returns -1 at the end, so with a non-empty
    // buffer the test > 0 ends the loop exactly at end of stream.
    while((bytesRead = is.read(buffer)) > 0)
      os.write(buffer, 0, bytesRead);

    is.close();
    return os.toByteArray();
  }
}
