package com.tnkfactory.ad;

/** Close button of web pages, normal and pressed (placeholder PNGs, see ImageData). */
class ButtonStateImages {
	static final byte[] normal = ImageData.load("button_state");
	static final byte[] pressed = ImageData.load("button_state_pressed");
}
