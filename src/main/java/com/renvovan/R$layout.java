/*
 * A final class left without fields or methods of any kind.
 */
package com.renvovan;

public final class R$layout
{
}
