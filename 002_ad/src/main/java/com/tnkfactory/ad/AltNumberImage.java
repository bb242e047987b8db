package com.tnkfactory.ad;

/** Numbered image, other indexes (placeholder PNGs, see ImageData). */
class AltNumberImage {
	static final byte[] data = ImageData.load("number_alt");
}
