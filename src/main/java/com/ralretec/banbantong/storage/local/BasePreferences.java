/*
 * Empty base class with no fields or methods; UserPreferences extends it.
 */
package com.ralretec.banbantong.storage.local;

public class BasePreferences
{
}
