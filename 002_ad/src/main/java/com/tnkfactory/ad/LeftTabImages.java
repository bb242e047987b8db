/*
 * Loads the left tab's two image byte arrays once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Left tab, normal and pressed (placeholder PNGs, see ImageData). */
class LeftTabImages {
	static final byte[] first = ImageData.load("tab_left");
	static final byte[] second = ImageData.load("tab_left_pressed");
}
