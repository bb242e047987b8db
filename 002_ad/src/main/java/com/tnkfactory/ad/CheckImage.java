package com.tnkfactory.ad;

/** Header of the full screen ad list (placeholder PNGs, see ImageData). */
class CheckImage {
	static final byte[] data = ImageData.load("check");
}
