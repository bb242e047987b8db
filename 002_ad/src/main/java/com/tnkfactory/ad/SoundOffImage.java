/*
 * Keeps the sound-off image bytes, loaded once through ImageData.
 */
package com.tnkfactory.ad;

/** Sound off (placeholder PNGs, see ImageData). */
class SoundOffImage {
	static final byte[] data = ImageData.load("sound_off");
}
