/*
 * Empty final class in this package, with no declared members.
 */
package com.renvovan;

public final class R$drawable
{
}
