/*
 * Loads the detail screen's bottom, corner and edge frame bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Frames of the detail screen (placeholder PNGs, see ImageData). */
class FrameImages {
	static final byte[] bottom = ImageData.load("frame_bottom");
	static final byte[] corner = ImageData.load("frame_corner");
	static final byte[] edge = ImageData.load("frame_edge");
}
