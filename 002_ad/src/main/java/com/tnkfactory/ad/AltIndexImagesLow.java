package com.tnkfactory.ad;

/** Second style of the indexed images 1 and 2 (placeholder PNGs, see ImageData). */
class AltIndexImagesLow {
	static final byte[] first = ImageData.load("index_alt_low_0");
	static final byte[] second = ImageData.load("index_alt_low_1");
}
