// Stand-in for the phone's messaging: the emulator's connection for mms:// addresses, the same as
// the sms one; the message type chosen with newMessage makes it an MMS.
package org.microemu.cldc.mms;

public class Connection extends org.microemu.cldc.sms.Connection
{
}
