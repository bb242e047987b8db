/*
 * Filters a native ad response down to at most maxCount rows that pass AdApi.shouldShowAd and
 * carry the images the flags demand, fetching those images as it goes. Rows that lack a required
 * image are skipped, not treated as failures. A non-empty logic_nm stores its request interval and
 * request time, and each kept row gets the shared logic values. The result is a ValueObject that
 * may be empty, null for a null or empty response, or the Throwable unchanged.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.tnkfactory.framework.vo.ValueObject;

class NativeAdConverter implements ResultHandler
{
    /**
     * style is stored as flags, and this form caps the result at one row.
     */
    public NativeAdConverter(AdApi api, int style)
    {
        this.api = api;
        this.flags = style;
        this.maxCount = 1;
    }
    final AdApi api;

    /**
     * Bit mask taken from the request's style argument; handleResult tests it for each row.
     */
    private int flags;
    /**
     * Row cap, checked only after a row is added, so a value of zero or below still lets one row
     * through.
     */
    private int maxCount;

    /**
     * Here style is stored as flags and count becomes the row cap.
     */
    public NativeAdConverter(AdApi api, int style, int count)
    {
        this.api = api;
        this.flags = style;
        this.maxCount = count;
    }

    @Override
    public Object handleResult(Context context, Object result)
    {
        Object retVal;
        if (result == null)
        {
            retVal = null;
        }
        else if (result instanceof Throwable)
        {
            retVal = result;
        }
        else
        {
            ValueObject retVo = (ValueObject)result;
                        if (retVo != null && retVo.size() != 0)
                        {
                            // logic_id defaults to 1.
                            int logicId = retVo.getInt("logic_id", 1);
                            String logicNm = retVo.getString("logic_nm");
                            int clickDelay = retVo.getInt("ntv_clck_dly");

                            if ( ! AdUtils.isEmpty(logicNm))
                            {
                                // The interval stored for logic_nm is fad_nsec from this response.
                                long showSecond = retVo.getLong("fad_nsec");
                                AdHelper.saveRequestInterval(context, logicNm, showSecond);
                                AdHelper.markRequestTime(context, logicNm);
                            }

                            ValueObject imgVo = new ValueObject();
                            // With style 5 (0x1 | 0x4) a row needs both bitmaps; with style 0
                            // neither is fetched, and every row passing the filter counts, up to
                            // maxCount.
                            for (int i=0;i<retVo.size();i++)
                            {
                                ValueObject rowVo = retVo.getRowAsVo(i);
                                if (this.api.shouldShowAd(context, rowVo))
                                {
                                    String adImgUrl;
                                    Bitmap adImgBmp;
                                    long updtDt;
                                    String iconImgUrl;
                                    long appId;
                                    // bits 0x1 and 0x2: ad image is required
                                    if ((this.flags & 3) != 0)
                                    {
                                        adImgUrl = rowVo.getString("img_url");
                                        updtDt = rowVo.getLong("img_dt");
                                        // A missing URL or a bitmap that fails to load skips this
                                        // row and moves to the next.
                                        if (adImgUrl == null)
                                        {
                                            continue;
                                        }

                                        adImgBmp = BitmapCache.loadBitmapAndPurge(context, adImgUrl, updtDt);
                                        if (adImgBmp == null)
                                        {
                                            continue;
                                        }

                                        rowVo.set("fad_img", adImgBmp);
                                    }

                                    // bit 0x4: icon image is required
                                    if ((this.flags & 4) != 0)
                                    {
                                        iconImgUrl = rowVo.getString("icon_url");
                                        long iconImgUdtDt = rowVo.getLong("updt_dt");
                                        appId = rowVo.getLong("app_id");

                                        // The cached icon is used if it is fresh for updt_dt;
                                        // otherwise it is downloaded when icon_url is present.
                                        Bitmap retrievedBmp = IconCache.getInstance().loadIfFresh(context, appId, iconImgUdtDt);
                                        if (retrievedBmp == null)
                                        {
                                            if (iconImgUrl != null)
                                            {
                                                retrievedBmp = IconCache.getInstance().downloadIcon(context, appId, iconImgUrl);
                                            }
                                        }

                                        // A row dropped here may already have fad_img set, but it
                                        // is not added to the result.
                                        if (retrievedBmp == null)
                                        {
                                            continue;
                                        }

                                        rowVo.set("icon_img", retrievedBmp);
                                    }

                                    // Only rows that reach this point get the shared values;
                                    // skipped rows get none.
                                    rowVo.set("logic_id", logicId);
                                    rowVo.set("logic_nm", logicNm);
                                    rowVo.set("ntv_clck_dly", clickDelay);

                                    imgVo.add(rowVo);
                                    // Example: a count of 3 stops the loop right after the third
                                    // kept row, even if more rows would qualify.
                                    if (imgVo.size() >= this.maxCount)
                                    {
                                        break;
                                    }
                                }
                            }

                            retVal = imgVo;
                        } else {
                            retVal = null;
                        }
        }
        return retVal;
    }
}
