package com.tnkfactory.ad;

/** Sound on (placeholder PNGs, see ImageData). */
class ArrowImage {
	static final byte[] data = ImageData.load("arrow");
}
