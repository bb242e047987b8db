/*
 * Keeps the sound-on image bytes, loaded once through ImageData.
 */
package com.tnkfactory.ad;

/** Sound on (placeholder PNGs, see ImageData). */
class SoundOnImage {
	static final byte[] data = ImageData.load("sound_on");
}
