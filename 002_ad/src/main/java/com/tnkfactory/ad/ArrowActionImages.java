package com.tnkfactory.ad;

/** Arrow and action button backgrounds (placeholder PNGs, see ImageData). */
class ArrowActionImages {
	static final byte[] arrow = ImageData.load("arrow_action_arrow");
	static final byte[] action = ImageData.load("arrow_action_action");
}
