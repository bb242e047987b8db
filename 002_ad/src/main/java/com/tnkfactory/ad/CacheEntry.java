/*
 * Holds one image's load state and a soft reference to its cached bitmap.
 */
package com.tnkfactory.ad;

import java.lang.ref.SoftReference;

/** ImageLoader's state of one image: 0 unknown, 1 queued, 2 cached (in bitmapRef). */
class CacheEntry {
	int state = 0;
	SoftReference bitmapRef = null;
}
