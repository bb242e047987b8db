/*
 * Turns a point amount into display text; each implementation chooses its own format.
 */
package com.tnkfactory.ad;

/** Writes an amount of points as text. */
interface NumberFormatter {
	String format(long value);
}
