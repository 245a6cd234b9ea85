/*
 * Describes one charge: an id, a short description, a due date, and two lists of GroupPrompt
 * entries for the groups and discussion groups it applies to.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeInfo {
	
	/**
	 * 主键ID
	 * */
	private int id;
	/**
	 * 缴费简要描述
	 */
    private String chargeType;
  
    /**
     * 关联的群组
    */
    private List<GroupPrompt> groupChargeJsons = new ArrayList<GroupPrompt>();
    /**
     * 关联的讨论组
     */
    private List<GroupPrompt> talkChargeJsons = new ArrayList<GroupPrompt>();
    
    /** 截至日期 */
    private Date dueDate;
    
    public String getChargeType() {
		return chargeType;
	}

	/**
	 * Returns the stored Date object itself rather than a copy.
	 */
	public Date getDueDate() {
        return dueDate;
    }
	
	/**
	 * Both GroupPrompt lists start empty, not null, so callers can iterate them directly unless a
	 * setter has stored null.
	 */
	public List<GroupPrompt> getGroupChargeJsons() {
		return groupChargeJsons;
	}
	
	public int getId() {
		return id;
	}
	
	public List<GroupPrompt> getTalkChargeJsons() {
		return talkChargeJsons;
	}
	
	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}
	
	public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
	
	public void setGroupChargeJsons(List<GroupPrompt> groupChargeJsons) {
		this.groupChargeJsons = groupChargeJsons;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTalkChargeJsons(List<GroupPrompt> talkChargeJsons) {
		this.talkChargeJsons = talkChargeJsons;
	}
}
