/*
 * Declares no fields or methods; an empty final class in this package.
 */
package com.renvovan;

public final class R$array
{
}
