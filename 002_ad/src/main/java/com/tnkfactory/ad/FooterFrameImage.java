/*
 * Loads the footer frame's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Footer frame of the ad list and of web pages (placeholder PNGs, see ImageData). */
class FooterFrameImage {
	static final byte[] data = ImageData.load("frame_footer");
}
