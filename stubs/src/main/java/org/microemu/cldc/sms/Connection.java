// Stand-in for the phone's messaging: the emulator's connection for sms:// (and, through
// org.microemu.cldc.mms.Connection, mms://) addresses. There is no network behind it: send prints
// what it was handed to standard output.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection
{
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        // The number follows the scheme: "sms://+15550100".
        String number = name.substring(name.indexOf("://") + 3);
        if (!number.matches("\\+?[0-9]+"))
        {
            throw new IllegalArgumentException("Invalid phone number: \"" + number + "\"");
        }
        Connection connection = new Connection();
        connection.address = number;
        return connection;
    }

    public Message newMessage(String type)
    {
        if (!TEXT_MESSAGE.equals(type) && !MULTIPART_MESSAGE.equals(type))
        {
            throw new IllegalArgumentException("Unsupported message type: " + type);
        }
        return new MessageImpl(address, MULTIPART_MESSAGE.equals(type));
    }

    /**
     * This stub transmits nothing: send only prints the address, subject and text parts to
     * standard output instead of delivering the message.
     */
    public void send(Message msg) throws IOException
    {
        if (address == null)
        {
            throw new IOException("Connection closed");
        }
        if (msg instanceof MessageImpl && ((MessageImpl) msg).isMultipart())
        {
            MultipartMessage mms = (MultipartMessage) msg;
            System.out.println("MMS to " + msg.getAddress() + ", subject: " + mms.getSubject());
            MessagePart[] parts = mms.getMessageParts();
            for (int i = 0; i < parts.length; i++)
            {
                System.out.println("part " + parts[i].getMIMEType() + ", " + parts[i].getLength() + " bytes");
                if (parts[i].getMIMEType().startsWith("text/"))
                {
                    System.out.println(text(parts[i]));
                }
            }
        }
        else
        {
            System.out.println("SMS to " + msg.getAddress() + ":");
            System.out.println(((TextMessage) msg).getPayloadText());
        }
        System.out.flush();
    }

    public void close()
    {
        address = null;
    }

    private static String text(MessagePart part) throws UnsupportedEncodingException
    {
        String encoding = part.getEncoding() == null ? "UTF-8" : part.getEncoding();
        return new String(part.getContent(), encoding);
    }
}
