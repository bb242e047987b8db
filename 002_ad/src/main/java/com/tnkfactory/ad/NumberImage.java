/*
 * Loads the number image's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Numbered image, index 0 (placeholder PNGs, see ImageData). */
class NumberImage {
	static final byte[] data = ImageData.load("number");
}
