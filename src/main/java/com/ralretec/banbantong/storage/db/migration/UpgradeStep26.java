/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralretec.banbantong.storage.db.migration;

public final class UpgradeStep26
{
}
