/*
 * Holds the singleton selection of members for building a discussion group, capped at 19 entries.
 * selectedMembers is the master list, and memberIds mirrors its account ids so addMember can
 * reject duplicates by set lookup. Removals and setSelectedMembers keep both in step. getTeachers
 * and getParents refill shared lists from selectedMembers on each call, keeping only non-contacts
 * of the matching account type. clear drops the collections and the singleton, so the next
 * getInstance starts from a fresh object.
 */
package com.ralretec.banbantong;

import android.content.Context;

import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.common.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SelectedMemberManager {
	private static SelectedMemberManager instance = null;
	private List<Member> selectedMembers = new ArrayList<Member>(); // 所有选中成员
	private List<Member> teachers = new ArrayList<Member>(); // 选中老师
	private List<Member> parents = new ArrayList<Member>(); // 选中家长
	private HashSet<String> contactNumbers = new HashSet<String>();
	private List<Member> contacts = new ArrayList<Member>();
	private HashSet<Integer> memberIds = new HashSet<Integer>();

	/**
	 * Removing the id from memberIds too lets the same member be added again later.
	 */
	private void removeMember(Member member) {
		this.selectedMembers.remove(member);
		memberIds.remove(member.getAccountId());
	}

	public static synchronized SelectedMemberManager getInstance() {
		if (instance == null)
			instance = new SelectedMemberManager();
		return instance;
	}

	/**
	 * Linear scan returning the first member with the given account id, or null when none matches.
	 */
	private Member getSelectedMember(int memberId) {
		Member selectedMember = null;
		for (int i = 0; i < this.selectedMembers.size(); i++) {
			if (this.selectedMembers.get(i).getAccountId() != memberId)
				continue;
			selectedMember = this.selectedMembers.get(i);
			break;
		}
		return selectedMember;
	}

	/**
	 * Check and insert in one step: returns true for a number already seen, otherwise records it
	 * and returns false.
	 */
	private boolean isContactNumRepeat(String contactNum) {
		synchronized (this.contactNumbers) {
			if (this.contactNumbers.contains(contactNum))
				return true;
			this.contactNumbers.add(contactNum);
			return false;
		}
	}

	/**
	 * Same check and insert for account ids; the first call for an id records it, so a later call
	 * with that id reports a repeat.
	 */
	private boolean isMemberIdRepeat(int accountId) {
		synchronized (this.memberIds) {
			if (this.memberIds.contains(accountId))
				return true;
			this.memberIds.add(accountId);
			return false;
		}
	}

	public final void clear() {
		this.selectedMembers.clear();
		this.teachers.clear();
		this.parents.clear();
		this.contactNumbers.clear();
		this.contacts.clear();
		this.selectedMembers = null;
		this.teachers = null;
		this.parents = null;
		this.contactNumbers = null;
		this.contacts = null;
		instance = null;
	}

	public final void removeMemberById(int memberId) {
		Member member = getSelectedMember(memberId);
		if (member != null)
			removeMember(member);
	}

	public final void addMembers(Context context, List<Member> members) {
		for (int i = 0; i < members.size(); i++)
			addMember(context, members.get(i));
	}

	public final void removeMembers(List<String> accountIds) {
		for (int i = 0; i < accountIds.size(); i++) {
			// Ids arrive as strings, as getAccountIds produces them; a non-numeric entry makes
			// Integer.parseInt throw NumberFormatException.
			Member member = getSelectedMember(Integer.parseInt(accountIds
					.get(i)));
			if (member != null)
				removeMember(member);
		}
	}

	public final boolean addMember(Context context, Member member) {
		boolean added = false;
		int count = getCount();
		// With 19 members already selected the add is refused with a toast; the cap is tested
		// before the duplicate check, so at the cap even a duplicate shows the toast.
		if (count >= 19) {
			ToastUtil.show(context, "已到达讨论组人数上限");
			return added;
		}
		// isMemberIdRepeat records the id as a side effect, so memberIds gains the id exactly when
		// the member is appended below.
		if (isMemberIdRepeat(member.getAccountId()))
			return added;
		added = true;
		this.selectedMembers.add(member);
		return added;
	}

	public final List<String> getAccountIds() {
		List<String> accountIds = new ArrayList<String>();
		for (int i = 0; i < this.selectedMembers.size(); i++) {
			String accountId = String.valueOf(this.selectedMembers.get(i)
					.getAccountId());
			accountIds.add(accountId);
		}

		return accountIds;
	}

	public final List<Member> getContacts() {
		return this.contacts;
	}

	public final int getCount() {
		return this.selectedMembers.size();
	}

	public final List<Member> getParents() {
		// Rebuilds the shared parents list on each call from non-contact members of account type
		// 2; a list returned earlier changes on the next call.
		this.parents.clear();
		int i = 0;
		Member member;
		while (i < this.selectedMembers.size()) {
			member = this.selectedMembers.get(i);
			if ((!member.isContact())
					&& (member.getAccountType() == 2))
				this.parents.add(member);
			i++;
		}

		return this.parents;
	}

	public final List<Member> getSelectedContacts() {
		List<Member> contacts = new ArrayList<Member>();
		for (int i = 0; i < this.selectedMembers.size(); i++) {
			if (this.selectedMembers.get(i).isContact())
				contacts.add(this.selectedMembers.get(i));
		}
		return contacts;
	}

	public final int getSelectedContactsCount() {
		int j = 0;
		int k = 0;

		while (k < this.selectedMembers.size()) {
			if (this.selectedMembers.get(k).isContact())
				j++;
			k++;
		}
		return j;
	}

	/**
	 * Returns the backing list itself, so additions made through it skip the cap and the memberIds
	 * bookkeeping.
	 */
	public final List<Member> getSelectedMembers() {
		return this.selectedMembers;
	}

	public final List<Member> getTeachers() {
		// Same rebuild as getParents, for non-contact members of account type 1.
		this.teachers.clear();
		int i = 0;
		while (i < this.selectedMembers.size()) {
			Member member = this.selectedMembers.get(i);
			if ((!member.isContact())
					&& (member.getAccountType() == 1))
				this.teachers.add(member);
			i++;
		}
		return this.teachers;
	}

	public final boolean isCheck(int memberId) {
		boolean checked = false;
		for (int i = 0; i < selectedMembers.size(); i++) {
			if (selectedMembers.get(i).getAccountId() != memberId)
				continue;
			checked = true;
			break;
		}
		return checked;
	}

	/**
	 * True only for a selected member with this id that is also a contact.
	 */
	public final boolean isCheckAndContact(int memberId) {
		boolean checked = false;
		for (int i = 0; i < selectedMembers.size(); i++) {
			if (selectedMembers.get(i).getAccountId() != memberId
					|| !selectedMembers.get(i).isContact())
				continue;
			checked = true;
			break;
		}
		return checked;
	}

	/**
	 * Replacing the list also rebuilds memberIds from it, so duplicate checks follow the new
	 * selection.
	 */
	public final void setSelectedMembers(List<Member> selectedMembers) {
		this.selectedMembers = selectedMembers;
		memberIds.clear();
		if (selectedMembers != null)
			for (int i = 0; i < selectedMembers.size(); i++)
				memberIds.add(selectedMembers.get(i).getAccountId());
	}
}
