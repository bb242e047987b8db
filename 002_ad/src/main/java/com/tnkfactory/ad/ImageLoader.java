/*
 * Binds bitmaps to ImageViews asynchronously. It keeps a per-key state entry and a map of waiting
 * views. loadIcon and loadUrl apply a cached bitmap at once; on a miss they record the view's key
 * and post one coalesced load message. On that message, handleMessage starts a single
 * IconLoaderThread and asks it to load. collectQueue marks unknown keys as queued, and storeResult
 * records finished results. A message with what 2 runs processPending on the handler's thread,
 * which binds results and schedules again while views still wait. While paused, no passes are
 * scheduled and results are dropped.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads icon bitmaps for ImageViews on a single background thread and applies them
 * on the handler's thread.
 */
class ImageLoader implements Handler.Callback {

    // per-key cache state: 0 = unknown, 1 = queued, 2 = cached
    private final ConcurrentHashMap stateByKey = new ConcurrentHashMap();
    /**
     * Maps each waiting ImageView to the key it should show. A reused view overwrites its older
     * key, so only its latest request is applied.
     */
    private final ConcurrentHashMap viewKeys = new ConcurrentHashMap();
    /**
     * Filled by loadIcon with the lastModified for each non-zero appId, keyed by the appId as a
     * string.
     */
    final Map lastModifiedById = new HashMap(); // <String, Long>

    /**
     * Handler(this) attaches to the looper of the thread that builds this loader, so messages are
     * handled on that thread.
     */
    final Handler handler = new Handler(this);
    Context context = null;
    private IconLoaderThread loaderThread;
    /**
     * True while a load message is pending, so many requests post only one message.
     */
    private boolean scheduled;
    /**
     * While set, no load passes run, results are dropped, and waiting views stay in viewKeys.
     */
    private boolean paused;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadIcon(final ImageView imageView, final long appId, final long lastModified) {
        // appId 0 means no icon: the view is cleared and stops waiting.
        if(appId == 0L) {
            imageView.setImageDrawable(null);
            viewKeys.remove(imageView);
        } else {
            // Recorded before the cache lookup, keyed by the same appId string.
            lastModifiedById.put(String.valueOf(appId), lastModified);
            // The same appId string is later stored in viewKeys so processPending can match it.
            if(this.applyCached(imageView, String.valueOf(appId))) {
                viewKeys.remove(imageView);
            } else {
                viewKeys.put(imageView, String.valueOf(appId));
                // Requests made while paused stay in viewKeys, and resume schedules them.
                if(!paused) {
                    scheduleLoad();
                }
            }
        }
    }

    public void loadUrl(final ImageView imageView, final String url) {
        if(url == null) {
            imageView.setImageDrawable(null);
            viewKeys.remove(imageView);
        } else if (this.applyCached(imageView, url)) {
            viewKeys.remove(imageView);
        } else {
            viewKeys.put(imageView, url);
            if (!paused) {
                scheduleLoad();
            }
        }
    }

    /** Sets the bitmap on the view if cached and returns true; otherwise resets the view and returns false. */
    private boolean applyCached(ImageView imageView, String key) {
        // The first time a key is seen, it gets an entry in state 0 so collectQueue will queue it.
        CacheEntry entry = (CacheEntry)stateByKey.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            stateByKey.put(key, entry);
        } else if (entry.state == 2) {
            // State 2 with no reference means the load finished without a bitmap. The view is
            // cleared and counted as done, so it is not retried.
            if (entry.bitmapRef == null) {
                imageView.setImageDrawable(null);
                return true;
            }

            Bitmap bitmap = (Bitmap) entry.bitmapRef.get();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return true;
            }

            // The bitmap was reclaimed, so the entry is reset below and queued again.
            entry.bitmapRef = null;
            // fall through, treated as not-cached
        }

        imageView.setImageDrawable(null);
        // An entry in state 1 also ends up here and is reset to 0, so collectQueue can queue it
        // again.
        entry.state = 0; // 0 == UNKNOWN
        return false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // A pass is only scheduled if some views are still waiting.
        if (!viewKeys.isEmpty()) {
            scheduleLoad();
        }
    }

    /** Coalesces loads into one pass on the loader thread. */
    private void scheduleLoad() {
        if (!scheduled) {
            scheduled = true;
            handler.sendEmptyMessage(1); // MSG_LOAD
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // MSG_LOAD
                // Cleared first so requests made during this pass can post another message.
                scheduled = false;
                if (!paused) {
                    if (loaderThread == null) {
                        // The thread is created on the first pass and reused afterwards.
                        loaderThread = new IconLoaderThread(this);
                        loaderThread.start();
                    }
                    loaderThread.requestLoad();
                }
                return true;
            case 2: // LOAD_COMPLETE
                if (!paused) {
                    // Completions that arrive while paused are ignored. Waiting views are bound
                    // after resume.
                    processPending();
                }
                return true;
            default:
                return false;
        }
    }

    private void processPending() {
        // ConcurrentHashMap iterators tolerate concurrent changes, so removing entries through the
        // iterator while other threads add entries is allowed.
        Iterator iterator = viewKeys.keySet().iterator();
        while (iterator.hasNext()) {
            ImageView imageView = (ImageView)iterator.next();
            String key = (String)viewKeys.get(imageView);
            if (applyCached(imageView, key)) {
                iterator.remove();
            }
        }

        // Views still without a result, for example keys still queued, trigger another pass.
        if (!viewKeys.isEmpty()) {
            scheduleLoad();
        }
    }

    void storeResult(String key, Bitmap bitmap) {
        // While paused the result is dropped, and the entry keeps its earlier state.
        if (!paused) {
            CacheEntry entry = new CacheEntry();
            entry.state = 2;
            if (bitmap != null) {
                try {
                    // An OutOfMemoryError leaves the reference null, so the key counts as done
                    // with no image.
                    entry.bitmapRef = new SoftReference(bitmap);
                } catch (OutOfMemoryError ignored) {
                }
            }

            stateByKey.put(key, entry);
        }
    }

    final void collectQueue(ArrayList queue) {
        // The caller's list is cleared and refilled with the keys in state 0. Marking each key 1
        // as it is added means a key shared by several views is added only once.
        queue.clear();
        Collection values = viewKeys.values();
        for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
            String key = (String)iterator.next();
            CacheEntry entry = (CacheEntry)stateByKey.get(key);
            if (entry != null && entry.state == 0) { // 0 == UNKNOWN
                entry.state = 1; // QUEUED
                queue.add(key);
            }
        }
    }
}
