package com.tnkfactory.ad;

/** Info image of the video card (small PNGs, see ImageData). */
class InfoImage {
	static final byte[] data = ImageData.load("info");
}
