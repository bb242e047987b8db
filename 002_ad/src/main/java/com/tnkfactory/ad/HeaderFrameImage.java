/*
 * Loads the header frame's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Header frame of the ad list (placeholder PNGs, see ImageData). */
class HeaderFrameImage {
	static final byte[] data = ImageData.load("frame_header");
}
