package com.tnkfactory.ad;

/** Second style of the arrow and action button backgrounds (placeholder PNGs, see ImageData). */
class AltArrowActionImages {
	static final byte[] arrow = ImageData.load("arrow_action_alt_arrow");
	static final byte[] action = ImageData.load("arrow_action_alt_action");
}
