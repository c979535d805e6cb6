// Stand-in for the phone's messaging: the message that the sms/mms connection hands out and sends.
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

class MessageImpl implements TextMessage, MultipartMessage
{
    private final String address;
    private final boolean multipart;
    private String text;
    private String subject;
    private final Vector parts = new Vector();

    MessageImpl(String address, boolean multipart)
    {
        this.address = address;
        this.multipart = multipart;
    }

    boolean isMultipart()
    {
        return multipart;
    }

    public String getAddress()
    {
        return address;
    }

    public void setPayloadText(String data)
    {
        text = data;
    }

    public String getPayloadText()
    {
        return text;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getSubject()
    {
        return subject;
    }

    public void addMessagePart(MessagePart part)
    {
        parts.addElement(part);
    }

    public MessagePart[] getMessageParts()
    {
        // With no parts this stub returns an empty array, where WMA's getMessageParts returns
        // null.
        MessagePart[] result = new MessagePart[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
