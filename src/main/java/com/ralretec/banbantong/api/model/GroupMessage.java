/*
 * Plain data holder for a message between groups: a prompt string, the ids of the receiving groups
 * and a list of GroupInfo entries for the sender side. No field is initialized, so every getter
 * returns null until its setter has been called.
 */
package com.ralretec.banbantong.api.model;

import java.util.List;

public class GroupMessage {
    private String prompts;
    private List<Integer> receiverGroupIds;
    private List<GroupInfo> senderGroupIdJsons;

    public String getPrompts() {
        return prompts;
    }

    public List<Integer> getReceiverGroupIds() {
        return receiverGroupIds;
    }

    public List<GroupInfo> getSenderGroupIdJsons() {
        return senderGroupIdJsons;
    }

    public void setPrompts(String prompts) {
        this.prompts = prompts;
    }

    public void setReceiverGroupIds(List<Integer> receiverGroupIds) {
        this.receiverGroupIds = receiverGroupIds;
    }

    public void setSenderGroupIdJsons(List<GroupInfo> senderGroupIdJsons) {
        this.senderGroupIdJsons = senderGroupIdJsons;
    }
}
