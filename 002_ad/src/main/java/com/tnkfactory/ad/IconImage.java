package com.tnkfactory.ad;

/** Card icon, also the close icon of the video overlay (placeholder PNGs, see ImageData). */
class IconImage {
	static final byte[] data = ImageData.load("icon");
}
