/*
 * Loads queued icon bitmaps on a background HandlerThread and reports back to the owning
 * ImageLoader. requestLoad posts a message to this thread's looper, and handleMessage drains the
 * parent's queue through IconCache, then sends message 2 to the parent's handler. Keys are either
 * URLs or numeric icon ids.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

class IconLoaderThread extends HandlerThread implements Handler.Callback {
	
	public IconLoaderThread(ImageLoader parent) {
		super("TnkAdIconLoader");
		this.parent = parent;
	}

	final ImageLoader parent;
	private Handler handler;
	private final ArrayList<String> pendingKeys = new ArrayList<String>();

	public void requestLoad() {
		// The handler is created on first use, and getLooper only yields a looper once the thread
		// has been started.
		if (handler == null) {
			handler = new Handler(getLooper(), this);
		}
		handler.sendEmptyMessage(0);
	}

	public boolean handleMessage(Message message) {
		loadPendingIcons();
		parent.handler.sendEmptyMessage(2);
		return true;
	}

	private void loadPendingIcons() {
		parent.collectQueue(pendingKeys);
		int queueCount = pendingKeys.size();
		if (queueCount == 0)
			return;

		String[] queue = pendingKeys
				.toArray(new String[pendingKeys.size()]);

		for (int i = 0; i < queueCount; i++) {
			String queueKey = queue[i];
			Bitmap bitmap = null;

			// Keys beginning with http are treated as URLs: the cache is checked first, then the
			// icon is downloaded.
			if (queueKey.startsWith("http")) {
				bitmap = IconCache.getInstance().getByUrl(parent.context,
						queueKey);

				if (bitmap == null) {
					bitmap = IconCache.getInstance().downloadIcon(
							parent.context, 0L, queueKey);
				}
			} else {
				// Other keys must parse as a long, or NumberFormatException ends the pass. They
				// also need an entry in lastModifiedById, or unboxing the null throws.
				long iconId = Long.parseLong(queueKey);

				bitmap = IconCache.getInstance().loadIfFresh(parent.context,
						iconId, ((Long) parent.lastModifiedById.get(queueKey))
								.longValue());
				if (bitmap == null) {
					bitmap = IconCache.getInstance().loadFromStore(parent.context,
							iconId);
				}
			}

			parent.storeResult(queueKey, bitmap);
			pendingKeys.remove(queueKey);
		}

		// Keys still in the list after the pass are reported with a null bitmap.
		int pendingKeyCount = pendingKeys.size();
		for (int i = 0; i < pendingKeyCount; i++) {
			parent.storeResult(pendingKeys.get(i), null);
		}
	}
}
