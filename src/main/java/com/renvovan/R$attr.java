/*
 * Empty final class; it holds no members and adds no behaviour.
 */
package com.renvovan;

public final class R$attr
{
}
