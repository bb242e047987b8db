package com.tnkfactory.ad;

/** Footer frame of the ad list and of web pages (small PNGs, see ImageData). */
class TopFrameImage {
	static final byte[] data = ImageData.load("frame_top");
}
