/*
 * Loads the close icon's bytes once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Close icon of the card, the message popup and the video overlay (placeholder PNGs, see ImageData). */
class CloseIconImage {
	static final byte[] data = ImageData.load("close_icon");
}
