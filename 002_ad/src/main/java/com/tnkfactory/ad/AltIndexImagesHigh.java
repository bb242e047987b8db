package com.tnkfactory.ad;

/** Second style of the indexed images 3 to 5 (placeholder PNGs, see ImageData). */
class AltIndexImagesHigh {
	static final byte[] first = ImageData.load("index_alt_high_0");
	static final byte[] second = ImageData.load("index_alt_high_1");
	static final byte[] third = ImageData.load("index_alt_high_2");
}
