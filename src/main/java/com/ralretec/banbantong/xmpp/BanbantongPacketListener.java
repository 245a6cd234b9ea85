package com.ralretec.banbantong.xmpp;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public final class BanbantongPacketListener implements PacketListener
{
  private final XmppManager manager;

  public BanbantongPacketListener(XmppManager xmppManager)
  {
    this.manager = xmppManager;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    // Only packets of class Message are queued, and any other type is dropped. Enqueue failures
    // are discarded, and only null-pointer ones are logged.
    if (packet instanceof Message)
    {
      try
      {
        this.manager.getStorage().enqueue((Message) packet);
      }
      catch (Exception e)
      {
        if (e instanceof NullPointerException)
          Log.d("XMPP", String.valueOf(e.getMessage()));
      }
    }
  }
}
