/*
 * Holds one list of teacher accounts and one of parent accounts. Both start empty rather than
 * null, but the setters accept any list, null included, and the getters return the stored list
 * itself, so callers that add to it change this group.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;

public class ContactGroup {

    private ArrayList<BaseAccount> parents;
    private ArrayList<BaseAccount> teachers;


    public ContactGroup() {
        this.teachers = new ArrayList(0);
        this.parents = new ArrayList(0);
    }

    public ArrayList<BaseAccount> getParents() {
        return parents;
    }

    public ArrayList<BaseAccount> getTeachers() {
        return teachers;
    }

    public void setParents(ArrayList<BaseAccount> parents) {
        this.parents = parents;
    }

    public void setTeachers(ArrayList<BaseAccount> teachers) {
        this.teachers = teachers;
    }
}
