package com.ralretec.banbantong.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageEventCreator implements Parcelable.Creator<MessageEvent> {

    /**
     * Reads the five strings in the order writeToParcel writes them: type, action, body, state, to.
     */
    @Override
    public final MessageEvent createFromParcel(Parcel in) {
        String type = in.readString();
        String action = in.readString();
        String body = in.readString();
        String state = in.readString();
        String to = in.readString();
        return new MessageEvent(type, action, body, state, to);
    }

    @Override
    public final MessageEvent[] newArray(int size) {
        return new MessageEvent[size];
    }
}
