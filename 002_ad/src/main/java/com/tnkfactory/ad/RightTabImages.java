/*
 * Loads the right tab's two image byte arrays once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Right tab, normal and pressed (placeholder PNGs, see ImageData). */
class RightTabImages {
	static final byte[] first = ImageData.load("tab_right");
	static final byte[] second = ImageData.load("tab_right_pressed");
}
