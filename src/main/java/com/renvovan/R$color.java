/*
 * An empty final class; no constants or methods are declared here.
 */
package com.renvovan;

public final class R$color
{
}
