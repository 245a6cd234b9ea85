/*
 * Serializable holder for a child's id, name and male flag, so it can be put into an Intent as an
 * extra. Until set, the fields hold 0, null and false.
 */
package com.ralretec.banbantong.ui;

import java.io.Serializable;

public final class ChildInfo implements Serializable {
    private int id;
    private String name;
    private boolean male;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isMale() {
        return this.male;
    }

    public final void setMale(boolean male) {
        this.male = male;
    }
}
