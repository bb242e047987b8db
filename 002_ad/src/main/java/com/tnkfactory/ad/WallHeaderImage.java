/*
 * Keeps the image bytes of the full-screen ad list header, loaded once through ImageData.
 */
package com.tnkfactory.ad;

/** Header of the full screen ad list (placeholder PNGs, see ImageData). */
class WallHeaderImage {
	static final byte[] data = ImageData.load("wall_header");
}
