/*
 * Mutable holder for one chat message: getters and setters over an int id, an int type, a sender
 * name, text and content strings and a timestamp, plus an optional local database row id.
 */
package com.ralretec.banbantong.api.model;

import java.util.Date;

public final class ChatMessage {

    /**
     * Starts as null; the boxed Long lets "no local row id yet" be told apart from a real id of 0.
     */
    private Long sqliteId = null; // 本地sqlite数据库中的id
    private int id;
    private int type;
    private String name;
    private String text;       // 文本
    private String content;
    private Date time;         // 消息的时间

    public final String getContent() {
        return content;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final Long getSqliteId() {
        return sqliteId;
    }

    public final String getText() {
        return text;
    }

    public final Date getTime() {
        return time;
    }

    public final int getType() {
        return type;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSqliteId(Long sqliteId) {
        this.sqliteId = sqliteId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTime(Date time) {
        this.time = time;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
