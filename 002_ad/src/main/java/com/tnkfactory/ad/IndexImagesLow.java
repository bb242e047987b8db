/*
 * Loads the three low index images' bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Indexed images 0 to 2 (placeholder PNGs, see ImageData). */
class IndexImagesLow {
	static final byte[] first = ImageData.load("index_low_0");
	static final byte[] second = ImageData.load("index_low_1");
	static final byte[] third = ImageData.load("index_low_2");
}
