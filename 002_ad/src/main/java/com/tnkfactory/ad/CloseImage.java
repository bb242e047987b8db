package com.tnkfactory.ad;

/** Close (replay) image of the card (placeholder PNGs, see ImageData). */
class CloseImage {
	static final byte[] data = ImageData.load("close");
}
