package com.ralretec.banbantong.ui.widget;

/**
 * 这个接口用作标记接口，不做任何事
 * 
 */
public interface EmptyMarker
{
}
