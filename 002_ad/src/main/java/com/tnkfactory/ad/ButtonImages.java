package com.tnkfactory.ad;

/** Tag and action button backgrounds: free, web, review, completed (placeholder PNGs, see ImageData). */
class ButtonImages {
	static final byte[] first = ImageData.load("button_first");
	static final byte[] second = ImageData.load("button_second");
	static final byte[] third = ImageData.load("button_third");
	static final byte[] fourth = ImageData.load("button_fourth");
}
