/*
 * Carries three badge counts and an update flag as public fields that callers read and write
 * directly.
 */
package com.ralretec.banbantong.ui;

/**
 * Plain mutable holder of the home tab badges; nothing here ties the counters to each other.
 */
public final class BadgeState {
	public int discoveryCount;
	public int boardCount;
	public int applyCount;
	public boolean showUpdate;
}
