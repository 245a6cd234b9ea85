/*
 * Holds the five parts of a pushed message (type, action, body, state key and recipient) and
 * converts them to and from a Smack Message. It can also travel between Android components as a
 * Parcelable. MessageQueue.enqueueAll uses toMessage to put fetched events back into the queue,
 * and MessageFetchCallback uses fromMessage to append the live message to a fetched list sent in
 * an intent.
 */
package com.ralretec.banbantong.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Message;

public class MessageEvent implements Parcelable {


    /**
     * Android uses this creator to rebuild instances from a Parcel. It has to read the strings in
     * the order writeToParcel writes them.
     */
    public static final Creator<MessageEvent> CREATOR = new MessageEventCreator();
    private String type;
    private String action;
    private String body;
    private String state;
    private String to;

    public MessageEvent() {

    }

    public MessageEvent(String type, String action, String body, String state, String to) {
        this.type = type;
        this.action = action;
        this.body = body;
        this.state = state;
        this.to = to;
    }

    /**
     * Returns null when type is null, and enqueueAll skips such events. Other null fields are
     * simply left unset on the message.
     */
    public static Message toMessage(MessageEvent messageEvent) {
        Message message = null;
        String type = messageEvent.getType();
        if (type != null) {
            message = new Message();
            message.setProperty("type", type);
            String action = messageEvent.getAction();
            if (action != null) {
                message.setProperty("action", action);
            }
            String state = messageEvent.getState();
            if (state != null) {
                message.setProperty("state", state);
            }
            String body = messageEvent.getBody();
            if (body != null) {
                message.setBody(body);
            }
            String to = messageEvent.getTo();
            if (to != null) {
                message.setTo(to);
            }
        }
        return message;
    }

    public static MessageEvent fromMessage(Message message) {
        MessageEvent feed = new MessageEvent();
        // The casts throw ClassCastException if a property was stored as something other than a
        // String.
        feed.setType((String) message.getProperty("type"));
        feed.setAction((String) message.getProperty("action"));
        // A missing state property becomes the text "null", which matches how MessageDispatcher
        // reads the key.
        feed.setState(message.getProperty("state") + "");
        feed.setTo(message.getTo());
        feed.setBody(message.getBody());
        return feed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }

    public String getState() {
        return state;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, action, body, state, to, and any change must be mirrored in the
        // creator.
        dest.writeString(type);
        dest.writeString(action);
        dest.writeString(body);
        dest.writeString(state);
        dest.writeString(to);
    }
}
