/*
 * Supplies the ad UI's images and button styling. Built-in encoded byte arrays are decoded into
 * bitmaps by numeric id and wrapped as plain, nine-patch or pressed-state drawables; button labels
 * and colors are chosen by action type. Each getter maps its arguments to an id. loadBitmap checks
 * a static soft-reference cache and, on a miss, decodes the bytes from loadBytes. Ids that
 * loadBytes lacks yield null bitmaps and null drawables. The cache is shared by all callers for
 * the whole process, and the GC may clear entries, which are then decoded again.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.tnkfactory.ad.graphics.NinePatchFactory;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ImageResources {

    /**
     * Maps an autoboxed Integer id to a SoftReference holding the decoded Bitmap. As a
     * ConcurrentHashMap it tolerates concurrent get and put calls, and it rejects null keys and
     * values, which the boxed id and a new SoftReference never are.
     */
    private static Map bitmapCache = new ConcurrentHashMap();

    /**
     * Decodes on every call without caching; bytes must be non-null because bytes.length is read,
     * and bytes that BitmapFactory cannot decode give BitmapDrawable a null bitmap.
     */
    public static Drawable decodeDrawable(Context context, byte[] bytes)
    {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Action types 0 to 3 pick a label from AdStrings; any other value returns null, so callers
     * must handle a missing label.
     */
    public static String getButtonText(int actionType)
    {
        String text = null;

        switch (actionType) {
            case 0:
                text = AdStrings.getInstance().freeDownloadLabel;
                break;
            case 1:
                text = AdStrings.getInstance().paidDownloadLabel;
                break;
            case 2:
                text = AdStrings.getInstance().eventLabel;
                break;
            case 3:
                text = AdStrings.getInstance().runLabel;
                break;
        }

        return text;
    }

    /**
     * Covers the same action types as getButtonText; any other type returns 0.
     */
    public static int getButtonColor(int actionType)
    {
        int color = 0;

        switch (actionType) {
            case 0:
                color = 0xff00b333;
                break;
            case 1:
                color = 0xfffc8200;
                break;
            case 2:
                color = 0xff1183ed;
                break;
            case 3:
                color = 0xff8a8a8a;
                break;
        }

        return color;
    }

    /**
     * Unlike createStateSelector, this decodes both images afresh on each call instead of going
     * through the bitmap cache.
     */
    public static Drawable createPressedSelector(Context context)
    {
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry must come first: StateListDrawable picks the first matching entry, and
        // the empty state set below matches every state, so in reverse order the pressed image
        // would never show.
        selector.addState(
                new int[] { android.R.attr.state_pressed },
                decodeDrawable(context, ButtonStateImages.pressed)
        );
        selector.addState(
                new int[]{},
                decodeDrawable(context, ButtonStateImages.normal)
        );

        return selector;
    }

    /**
     * Builds a pressed/normal selector from two cached bitmap ids; an id unknown to loadBytes
     * leaves a null drawable for that state.
     */
    public static Drawable createStateSelector(Context context, int bgResource, int pressedResource)
    {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(
                new int[] { android.R.attr.state_pressed },
                getBitmapDrawable(context, pressedResource)
        );
        selector.addState(
                new int[]{},
                getBitmapDrawable(context, bgResource)
        );

        return selector;
    }

    /**
     * Action type 0 uses bitmap id 31 and any other type uses id 47, both stretched with
     * getBackgroundDrawable's fixed nine-patch bounds.
     */
    public static Drawable getArrowDrawable(Context context, int actionType)
    {
        if (actionType == 0) {
            return getBackgroundDrawable(context, 31);
        } else {
            return getBackgroundDrawable(context, 47);
        }
    }

    /**
     * Action type 0 uses id 32 and any other type uses id 48, both through getBorderDrawable.
     */
    public static Drawable getActionDrawable(Context context, int actionType)
    {
        if (actionType == 0) {
            return getBorderDrawable(context, 32);
        } else {
            return getBorderDrawable(context, 48);
        }
    }

    /**
     * Loads id 16 and wraps it as a nine-patch with its own bounds; returns null when the bitmap
     * cannot be loaded.
     */
    public static Drawable getWallHeaderDrawable(Context context)
    {
        Drawable  drawable = null;

        Bitmap bitmap = loadBitmap(16);
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 1, 1, 3, 3, new Rect());
        }
        return drawable;
    }

    /**
     * Plain, unstretched drawable for any caller-chosen id; this also reaches ids with no
     * dedicated getter, such as 0 to 3 and 10 to 15.
     */
    public static Drawable getBitmapDrawable(Context context, int bitmapId)
    {
        Drawable  drawable = null;

        Bitmap bitmap = loadBitmap(bitmapId);
        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Same loading as getBitmapDrawable, but NinePatchFactory applies one fixed set of bounds to
     * whichever id is passed.
     */
    public static Drawable getNinePatchDrawable(Context context, int bitmapId)
    {
        Drawable  drawable = null;

        Bitmap bitmap = loadBitmap(bitmapId);
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 9, 9, 45, 91, new Rect());
        }
        return drawable;
    }
    

    /**
     * The frame getters from here on share one pattern. A private bitmap getter supplies the id:
     * header 7, body 8, footer 9, bottom 4, corner 5 and edge 6. NinePatchFactory then receives
     * that getter's fixed bounds and padding Rect, and a failed load gives null.
     */
    public static Drawable getHeaderFrameDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getHeaderFrameBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 23, 21, 25, 23, new Rect(21, 14, 21, 1));
        }
        return drawable;
    }

    public static Drawable getBodyFrameDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getBodyFrameBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 1, 21, 3, 23, new Rect(13, 0, 13, 0));
        }
        return drawable;
    }

    public static Drawable getFooterFrameDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getFooterFrameBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 1, 21, 5, 23, new Rect(22, 1, 22, 24));
        }
        return drawable;
    }

    public static Drawable getBottomFrameDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getBottomFrameBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 12, 18, 15, 22, new Rect(18, 1, 18, 1));
        }
        return drawable;
    }

    public static Drawable getCornerDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getCornerBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 1, 18, 3, 22, new Rect(7, 0, 7, 0));
        }
        return drawable;
    }

    public static Drawable getEdgeDrawable(Context context, float density)
    {
        Drawable  drawable = null;

        Bitmap bitmap = getEdgeBitmap();
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 1, 18, 7, 22, new Rect(18, 1, 18, 11));
        }
        return drawable;
    }

    /**
     * Shared by getArrowDrawable; its bounds are fixed for ids 31 and 47.
     */
    private static Drawable getBackgroundDrawable(Context context, int bitmapId)
    {
        Drawable  drawable = null;

        Bitmap bitmap = loadBitmap(bitmapId);
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 35, 30, 37, 34, new Rect());
        }

        return drawable;
    }

    /**
     * Shared by getActionDrawable; its bounds are fixed for ids 32 and 48.
     */
    private static Drawable getBorderDrawable(Context context, int bitmapId)
    {
        Drawable  drawable = null;

        Bitmap bitmap = loadBitmap(bitmapId);
        if (bitmap != null) {
            drawable = NinePatchFactory.createDrawable(context, bitmap, 2, 30, 4, 34, new Rect());
        }

        return drawable;
    }

    private static Bitmap getHeaderFrameBitmap()
    {
        return loadBitmap(7);
    }

    private static Bitmap getBodyFrameBitmap()
    {
       return loadBitmap(8);
    }

    private static Bitmap getFooterFrameBitmap()
    {
        return loadBitmap(9);
    }

    private static Bitmap getBottomFrameBitmap()
    {
        return loadBitmap(4);
    }

    private static Bitmap getCornerBitmap()
    {
        return loadBitmap(5);
    }

    private static Bitmap getEdgeBitmap()
    {
        return loadBitmap(6);
    }
    
    /**
     * These public getters return the cached Bitmap itself, possibly null. Every caller gets the
     * same instance while the soft reference holds, so recycling or mutating it would affect later
     * callers.
     */
    public static Bitmap getCloseIconBitmap()
    {
        return loadBitmap(17);
    }
    
    public static Bitmap getReplayBitmap()
    {
        return loadBitmap(18);
    }
    
    public static Bitmap getSoundOnBitmap()
    {
        return loadBitmap(22);
    }
    
    public static Bitmap getSoundOffBitmap()
    {
        return loadBitmap(23);
    }

    /**
     * 0 selects id 35; any other value, not only 1, selects id 36.
     */
    public static Bitmap getVariantBitmap(int isVariant)
    {   
        Bitmap bitmap = null;
        
        if (isVariant == 0) {
            bitmap = loadBitmap(35);
        } else {
            bitmap = loadBitmap(36);
        } 
        return bitmap;
    }
    
    /**
     * Index 0 always gives id 25. Otherwise the id is 25 + index, or 40 + index when styleIndex is
     * nonzero; e.g. index 2 gives 27, index 3 with styleIndex 1 gives 43. Index must stay within 0 to
     * 5: 6 already reaches 31 or 46, which are other images.
     */
    public static Bitmap getIndexedBitmap(int styleIndex, int index)
    {
        Bitmap bitmap = null;
        
        if (index == 0) {
            bitmap = loadBitmap(25);
        } else if (styleIndex == 0) {
            bitmap = loadBitmap(25 + index);
        } else {
            // A negative index also lands on other ids, e.g. styleIndex 1 with index -4 gives 36,
            // which is the image getVariantBitmap returns for a nonzero argument.
            bitmap = loadBitmap(40 + index);
        } 

        return bitmap;
    }
    
    /**
     * 0 gives id 33; any other index, including negatives, gives id 46.
     */
    public static Bitmap getNumberedBitmap(int index)
    {
        Bitmap bitmap = null;
        
        if (index == 0) {
            bitmap = loadBitmap(33);
        } else {
            bitmap = loadBitmap(46);
        }
        
        return bitmap;
    }
    
    /**
     * true gives id 49 and false gives id 34.
     */
    public static Bitmap getToggleBitmap(boolean on)
    {   
        Bitmap bitmap = null;
        
        if (on) {
            bitmap = loadBitmap(49);
        } else {
            bitmap = loadBitmap(34);
        } 
        return bitmap;
    }

    public static Bitmap getInfoBitmap()
    {
        return loadBitmap(50);
    }

    /**
     * Returns the cached bitmap while its soft reference still holds one; otherwise it decodes and
     * replaces the entry. Example: the first call for 17 decodes and stores the bitmap, the second
     * returns the same Bitmap, and after the GC clears it the next call decodes again. If
     * loadBytes returns null, nothing is cached and null is returned. If decoding fails, a
     * reference to null is stored, so each later call retries.
     */
    private static Bitmap loadBitmap(final int bitmapId)
    {
        Bitmap bitmap = null;
        SoftReference ref = (SoftReference)bitmapCache.get(bitmapId);

        if (ref == null || ref.get() == null) {
            byte[] encodedBytes = loadBytes(bitmapId);
            if (encodedBytes != null) {
                bitmap = BitmapFactory.decodeByteArray(encodedBytes, 0, encodedBytes.length);
                ref = new SoftReference(bitmap);
                bitmapCache.put(bitmapId, ref);
            }
        } else {
            bitmap = (Bitmap)ref.get();
        }

        return bitmap;
    }

    /**
     * Pure lookup from id to a built-in byte array. Ids without a case leave null, for example 19
     * to 21, 24, 37 to 39, negatives and anything above 50. Id 40 returns the same array as id 25,
     * but the two are decoded and cached as separate bitmaps.
     */
    private static byte[] loadBytes(final int bitmapId)
    {
        byte[]  encodedBytes = null;

        switch (bitmapId) {
            case 0:
                encodedBytes = ButtonImages.first;
                break;
            case 1:
                encodedBytes = ButtonImages.third;
                break;
            case 2:
                encodedBytes = ButtonImages.second;
                break;
            case 3:
                encodedBytes = ButtonImages.fourth;
                break;

            case 4:
                encodedBytes = FrameImages.bottom;
                break;
            case 5:
                encodedBytes = FrameImages.corner;
                break;
            case 6:
                encodedBytes = FrameImages.edge;
                break;

            case 7:
                encodedBytes = HeaderFrameImage.data;
                break;
            case 8:
                encodedBytes = BodyFrameImage.data;
                break;
            case 9:
                encodedBytes = FooterFrameImage.data;
                break;

            case 10:
                encodedBytes = LeftTabImages.first;
                break;
            case 11:
                encodedBytes = CenterTabImages.first;
                break;
            case 12:
                encodedBytes = RightTabImages.first;
                break;

            case 13:
                encodedBytes = LeftTabImages.second;
                break;
            case 14:
                encodedBytes = CenterTabImages.second;
                break;
            case 15:
                encodedBytes = RightTabImages.second;
                break;

            case 16:
                encodedBytes = WallHeaderImage.data;
                break;

            case 17:
                encodedBytes = CloseIconImage.data;
                break;
            case 18:
                encodedBytes = ReplayImage.data;
                break;
            case 22:
                encodedBytes = SoundOnImage.data;
                break;
            case 23:
                encodedBytes = SoundOffImage.data;
                break;

            case 25:
                encodedBytes = IndexImagesLow.first;
                break;
            case 26:
                encodedBytes = IndexImagesLow.second;
                break;
            case 27:
                encodedBytes = IndexImagesLow.third;
                break;
            case 28:
                encodedBytes = IndexImagesHigh.first;
                break;
            case 29:
                encodedBytes = IndexImagesHigh.second;
                break;
            case 30:
                encodedBytes = IndexImagesHigh.third;
                break;
            case 31:
                encodedBytes = ArrowActionImages.arrow;
                break;
            case 32:
                encodedBytes = ArrowActionImages.action;
                break;

            case 33:
                encodedBytes = NumberImage.data;
                break;
            case 34:
                encodedBytes = ToggleImages.off;
                break;
            case 35:
                encodedBytes = VariantImage.data;
                break;
            case 36:
                encodedBytes = VariantImage.dark;
                break;
            case 40:
                encodedBytes = IndexImagesLow.first;
                break;
            case 41:
                encodedBytes = AltIndexImagesLow.first;
                break;
            case 42:
                encodedBytes = AltIndexImagesLow.second;
                break;
            case 43:
                encodedBytes = AltIndexImagesHigh.first;
                break;
            case 44:
                encodedBytes = AltIndexImagesHigh.second;
                break;
            case 45:
                encodedBytes = AltIndexImagesHigh.third;
                break;
            case 46:
                encodedBytes = AltNumberImage.data;
                break;
            case 47:
                encodedBytes = AltArrowActionImages.arrow;
                break;
            case 48:
                encodedBytes = AltArrowActionImages.action;
                break;
            case 49:
                encodedBytes = ToggleImages.on;
                break;
            case 50:
                encodedBytes = InfoImage.data;
                break;
        }

        return encodedBytes;
    }

}
