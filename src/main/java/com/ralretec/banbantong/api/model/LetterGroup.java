/*
 * Collects parent accounts under one letter string so that a list of groups can be sorted by that
 * letter.
 */
package com.ralretec.banbantong.api.model;

import java.util.ArrayList;
import java.util.List;

public final class LetterGroup implements Comparable {
    private String letter;
    private List<BaseAccount> parents;

    public LetterGroup() {
        this.parents = new ArrayList<>();
    }

    /**
     * Raw Comparable: a non-LetterGroup argument throws ClassCastException, and a null letter on
     * either side throws NullPointerException. Ordering is String.compareTo, so "A" sorts before
     * "B" and case matters.
     */
    @Override
    public final int compareTo(Object another) {
        LetterGroup other = (LetterGroup) another;
        return letter.compareTo(other.letter);
    }

    public final String getLetter() {
        return letter;
    }

    public final List<BaseAccount> getParents() {
        return parents;
    }

    public final void setLetter(String letter) {
        this.letter = letter;
    }

    public final void setParents(List<BaseAccount> parents) {
        this.parents = parents;
    }
}
