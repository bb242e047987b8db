/*
 * Keeps the toggle's on and off image bytes, each loaded once through ImageData.
 */
package com.tnkfactory.ad;

/** Toggle on and off (placeholder PNGs, see ImageData). */
class ToggleImages {
	static final byte[] on = ImageData.load("toggle_on");
	static final byte[] off = ImageData.load("toggle_off");
}
