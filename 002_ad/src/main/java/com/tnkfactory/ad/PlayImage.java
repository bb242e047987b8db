package com.tnkfactory.ad;

/** Sound off (placeholder PNGs, see ImageData). */
class PlayImage {
	static final byte[] data = ImageData.load("play");
}
