/*
 * Empty final class holding no constants, fields or methods.
 */
package com.renvovan;

public final class R$style
{
}
