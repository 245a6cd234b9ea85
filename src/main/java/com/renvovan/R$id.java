/*
 * Declares no members at all; an empty, final holder class.
 */
package com.renvovan;

public final class R$id
{
}
