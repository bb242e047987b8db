/*
 * Keeps the card background image bytes, normal and dark, loaded once through ImageData.
 */
package com.tnkfactory.ad;

/** Card background (placeholder PNGs, see ImageData). */
class VariantImage {
	static final byte[] data = ImageData.load("variant");
	static final byte[] dark = ImageData.load("variant_dark");
}
