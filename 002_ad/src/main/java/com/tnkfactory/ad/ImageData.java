package com.tnkfactory.ad;

import java.io.ByteArrayOutputStream;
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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ImageData.class.getResourceAsStream("img/" + name + ".png");
		if (in == null) {
			return new byte[0];
		}
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (Exception e) {
			Logger.e("image " + name + " : " + e.toString());
		}
		return out.toByteArray();
	}
}
