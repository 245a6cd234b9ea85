/*
 * No fields or methods; this final class is an empty holder.
 */
package com.renvovan;

public final class R$raw
{
}
