/*
 * Caches ad icon bitmaps at two levels: soft references in memory and files in the app cache
 * folder "tnkad". Icons are keyed either by ad id, stored as file "tnk_<adid>.png" and memory key
 * "<adid>", or by image URL, keyed by its last path segment. Lookups check memory first, then
 * disk. A disk hit is decoded and put back into memory. Downloads and loadFromStore fill both
 * levels. purgeOldIcons runs at most once a day and deletes cached files older than 28 days.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IconCache {

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static IconCache instance = null;

    public static IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    // ------------------------------------------------------------------------

    private final Map memoryCache = new HashMap(); // <String, SoftReference<Bitmap>>

    // =====================================================================================================

    public Bitmap loadIfFresh(Context context, long adid, long lastModified){
        // A memory hit is returned without checking lastModified; freshness is only checked for
        // the disk copy.
        Bitmap bitmap = getMemoryById(adid);
        if (bitmap == null) {
            File file = fileFor(context, adid);
            // Example: file modified at 1000 and lastModified 1500 gives a stale file, so null is
            // returned and the caller must fetch the icon again.
            if (file.exists() && file.lastModified() >= lastModified) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                // A file that fails to decode gives null and is not put into memory.
                if (bitmap != null)
                    putMemoryById(adid, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getByUrl(Context context, String url){
        // The key is the text after the last '/', so two URLs ending in the same name share one
        // memory entry and one file.
        String key = fileNameOf(url);
        Bitmap bitmap = getMemory(key);
        if (bitmap == null) {
            File file = fileInCacheDir(context, key);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null)
                    putMemory(key, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap loadFromStore(Context context, long adid){
        Bitmap bitmap = null;
        try {
            AdDatabase db = AdConfigManager.getInstance(context).getDatabase();
            // Bytes come from AdDatabase. They are decoded, then saveToDisk re-encodes them as PNG
            // and fills the memory cache.
            byte[] imageBytes = db.getIcon(adid);
            if (imageBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, null);
                // Writing the file sets its modification time to now, so a later loadIfFresh
                // accepts it for any earlier lastModified.
                saveToDisk(context, adid, bitmap);
            }
        } catch (Exception e) {
            Logger.e("icon : error reading image " + e.toString());
        }
        return bitmap;
    }

    public Bitmap downloadIcon(Context context, long adid, String imageUrl) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {

            URL url = new URL(imageUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            int responseCode = conn.getResponseCode();
            // A response other than 200 returns null and caches nothing.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                byte[] buff = AdUtils.readBytes(is);
                is.close();

                bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                // A positive adid caches under the id scheme; otherwise the URL-derived key is
                // used. In both cases the raw downloaded bytes are written, not a re-encoded
                // bitmap.
                if (adid > 0) {
                    putMemoryById(adid, bitmap);
                    AdUtils.writeToFile(buff, fileFor(context, adid));
                }
                else {
                    String key = fileNameOf(imageUrl);
                    putMemory(key, bitmap);
                    AdUtils.writeToFile(buff, fileInCacheDir(context, key));
                }
            }
        }
        catch (Exception e){
            // Any failure is logged. If it happens after decoding, for example while writing the
            // file, the decoded bitmap is still returned.
            Logger.e("icon : error reading image " + e.toString());
        }
        finally {
            if (is != null) {
                try { is.close(); } catch (IOException e) {}
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    // ------------------------------------------------------------------------

    public void purgeOldIcons(Context context){
        // 하루에 한번만 실행.
        long dt = AdHelper.getLastIconPurgeTime(context);
        // 86400000 ms is 24 hours, so calls made within a day of the last purge return at once.
        if (System.currentTimeMillis() - dt < 86400000L) {
            return;
        }
        Logger.d("## icon cache purge.");

        try {
            // 28 × 86400000 = 2419200000 ms. Files last modified before this cutoff are deleted.
            long limit = System.currentTimeMillis() - 2419200000L;    // 28일 기준.
            for (File file : cacheDir(context).listFiles()) {
                // Files keyed by id and by URL are treated alike; memory entries are left as they
                // are.
                if (file.exists() && file.isFile() && file.lastModified() < limit) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.e("PCF " + e.toString());
        }

        // The purge time is updated even if deletion threw, so the next attempt waits another day.
        AdHelper.updateIconPurgeTime(context);
    }

    // ========================================================================
    // private

    private void saveToDisk(Context context, long adid, Bitmap bitmap){
        // Memory is filled before the file write, so the icon is still served from memory if
        // writing fails.
        putMemoryById(adid, bitmap);
        File file = fileFor(context, adid);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try { os.close(); } catch (IOException e) {}
            }
        }
    }

    // ------------------------------------------------------------------------

    private void putMemoryById(long adid, Bitmap bitmap){
        // Id keys share the map with URL keys as decimal strings, for example 42 becomes "42".
        putMemory(String.valueOf(adid), bitmap);
    }

    private void putMemory(String key, Bitmap bitmap){
        synchronized (memoryCache) {
            // Soft references let the garbage collector reclaim bitmaps under memory pressure.
            // getMemory then returns null and callers fall back to disk.
            memoryCache.put(key, new SoftReference(bitmap));
        }
    }

    private Bitmap getMemory(String key){
        Bitmap bitmap = null;
        synchronized (memoryCache) {
            Object o = memoryCache.get(key);
            if (o != null) {
                // A cleared reference yields null, and its map entry stays until it is
                // overwritten.
                bitmap = (Bitmap) ((SoftReference) o).get();
            }
        }
        return bitmap;
    }

    private Bitmap getMemoryById(long adid){
        return getMemory(String.valueOf(adid));
    }

    // ------------------------------------------------------------------------

    private static String fileNameOf(String url){
        String key = null;
        try {
            if (url != null && url.length() > 0) {
                // With no '/', lastIndexOf gives -1, so the whole string becomes the key.
                key = url.substring(url.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            Logger.e("GFFU " + url + " : " + e.toString());
        }
        return key;
    }

    private File fileInCacheDir(Context context, String fname){
        return new File(cacheDir(context), fname);
    }

    private File fileFor(Context context, long adid){
        // For example, adid 42 maps to "tnk_42.png" inside the cache folder.
        return fileInCacheDir(context, "tnk_" + adid + ".png");
    }

    private File cacheDir(Context context){
        // The folder is created on any call that finds it missing.
        File dir = new File(context.getCacheDir(), "tnkad");
        if (! dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
