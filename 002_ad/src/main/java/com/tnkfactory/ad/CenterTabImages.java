/*
 * Loads the center tab's two image byte arrays once, when the class initializes.
 */
package com.tnkfactory.ad;

/** Center tab, normal and pressed (placeholder PNGs, see ImageData). */
class CenterTabImages {
	static final byte[] first = ImageData.load("tab_center");
	static final byte[] second = ImageData.load("tab_center_pressed");
}
