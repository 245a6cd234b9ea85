/*
 * Supplies the avatar URL and display name that ContactAdapter shows for each row.
 */
package com.ralretec.banbantong.ui.adapter;

public interface Contact
{
    String getAvatar();
    String getName();
}
