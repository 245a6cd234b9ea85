/*
 * Empty final class; nothing is declared inside its body.
 */
package com.renvovan;

public final class R$menu
{
}
