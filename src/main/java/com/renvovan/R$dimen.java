/*
 * Holds nothing: a final class without any fields or methods.
 */
package com.renvovan;

public final class R$dimen
{
}
