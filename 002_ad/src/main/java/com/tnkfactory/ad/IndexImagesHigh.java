/*
 * Loads the three high index images' bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Indexed images 3 to 5 (placeholder PNGs, see ImageData). */
class IndexImagesHigh {
	static final byte[] first = ImageData.load("index_high_0");
	static final byte[] second = ImageData.load("index_high_1");
	static final byte[] third = ImageData.load("index_high_2");
}
