package com.ralretec.banbantong.xmpp;

import android.util.Log;

import b.b.a.q;

public final class BanbantongPacketListener implements q
{
  private final XmppManager manager;

  public BanbantongPacketListener(XmppManager paramXmppManager)
  {
    this.manager = paramXmppManager;
  }

  @Override
  public final void a(b.b.a.e.j packet)
  {
    String str = "packet.toXML()=" + packet.a();
    // Only packets of class b.b.a.e.f are queued, and any other type is dropped. Enqueue failures
    // are discarded, and only null-pointer ones are logged.
    if (packet instanceof b.b.a.e.f)
    {
      try
      {
        this.manager.getStorage().enqueue((b.b.a.e.f) packet);
      }
      catch (Exception localException)
      {
        if (localException instanceof NullPointerException)
          Log.d("XMPP", String.valueOf(localException.getMessage()));
      }
    }
  }
}
