/*
 * Empty final class with no members; nothing can be read from it.
 */
package com.renvovan;

public final class R$anim
{
}
