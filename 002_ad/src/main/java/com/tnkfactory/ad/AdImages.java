package com.tnkfactory.ad;

/** Close button of the ad list, normal and pressed (placeholder PNGs, see ImageData). */
class AdImages {
	static final byte[] closeNormal = ImageData.load("close_normal");
	static final byte[] closePressed = ImageData.load("close_pressed");
}
