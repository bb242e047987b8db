/*
 * Loads the replay image's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Replay image of the card (placeholder PNGs, see ImageData). */
class ReplayImage {
	static final byte[] data = ImageData.load("replay");
}
