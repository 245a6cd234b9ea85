/*
 * Final class with an empty body; it declares no members.
 */
package com.renvovan;

public final class R$string
{
}
