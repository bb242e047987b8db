package com.tnkfactory.ad;

/** Header frame of the ad list (placeholder PNGs, see ImageData). */
class LeftFrameImage {
	static final byte[] data = ImageData.load("frame_left");
}
