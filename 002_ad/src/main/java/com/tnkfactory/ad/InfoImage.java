/*
 * Loads the info image's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Info image of the video card (placeholder PNGs, see ImageData). */
class InfoImage {
	static final byte[] data = ImageData.load("info");
}
