package com.tnkfactory.ad;

/** Body frame of the ad list and of web pages (placeholder PNGs, see ImageData). */
class BodyFrameImage {
	static final byte[] data = ImageData.load("frame_body");
}
