/*
 * Reads a named PNG from the img folder beside this class into a byte array. A missing file or a
 * read error gives an empty array instead.
 */
package com.tnkfactory.ad;

import java.io.InputStream;

/**
 * Built-in images. Each holder class reads a small placeholder PNG shipped in this library's
 * resources (com/tnkfactory/ad/img/*.png); a missing file gives an empty array, which decodes to
 * a null bitmap.
 */
class ImageData {

	/** the logo of AdLayout */
	static final byte[] data = load("logo");

	/** the close button of the banner */
	static final byte[] buttonImage = load("banner_button");

	static byte[] load(String name) {
		InputStream in = ImageData.class.getResourceAsStream("img/" + name + ".png");
		if (in == null) {
			return new byte[0];
		}
		try {
			byte[] bytes = AdUtils.readBytes(in);
			in.close();
			return bytes;
		} catch (Exception e) {
			// Errors are logged and never thrown, so a bad file cannot stop the static
			// initializers that call load.
			Logger.e("image " + name + " : " + e.toString());
			return new byte[0];
		}
	}
}
