/*
 * Turns a frame ad response into a single displayable row. The first row that passes
 * AdApi.shouldShowAd is taken, its ad image and the shared frame and close images are attached as
 * bitmaps, and the response-level values are copied onto it. A null or empty response, or one
 * where no row qualifies, gives null, and a Throwable is returned as is. No request interval is
 * saved here, unlike the banner and native converters.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.tnkfactory.framework.vo.ValueObject;

class FrameAdConverter implements ResultHandler
{
    FrameAdConverter(AdApi api)
    {
        this.api = api;
    }
    final AdApi api;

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
            ValueObject retVo = (ValueObject) result;
                        ValueObject resultVo = null;
                        if (retVo != null && retVo.size() > 0)
                        {
                                // These header values are read from the response itself, before
                                // any row is chosen.
                                int frameId = retVo.getInt("frame_id");
                                int scaleFactor = retVo.getInt("scale_factor");
                                int inEffect = retVo.getInt("fad_in_eff");
                                int outEffect = retVo.getInt("fad_out_eff");
                                long frameDt = retVo.getLong("fimg_dt");
                                String frameImgUrl = retVo.getString("fimg_url");
                                String closeImgUrl = retVo.getString("cimg_url");
                                // logic_id defaults to 1 here.
                                int logicId = retVo.getInt("logic_id", 1);
                                String logicNm = retVo.getString("logic_nm");
                                long showSecond = retVo.getLong("fad_nsec");
                                int clickDelay = retVo.getInt("clck_dly");

                                // Only the first qualifying row is kept; later rows are never
                                // looked at.
                                for (int i=0;i<retVo.size();i++)
                                {
                                    ValueObject rowVo = retVo.getRowAsVo(i);
                                    if (this.api.shouldShowAd(context, rowVo))
                                    {
                                        resultVo = rowVo;
                                        break;
                                    }
                                }

                                if (resultVo != null)
                                {
                                    // An empty chosen row is returned without images or header
                                    // values.
                                    if (resultVo.size() > 0)
                                    {
                                        String imgUrl = resultVo.getString("img_url");
                                        long imgDt = resultVo.getLong("img_dt");
                                        if (imgUrl != null)
                                        {
                                            Bitmap bmp = BitmapCache.loadBitmapAndPurge(context, imgUrl, imgDt);
                                            // fad_img is set even when the bitmap is null, so the
                                            // row is not dropped for a missing image as it would
                                            // be in the banner converter.
                                            resultVo.set("fad_img", bmp);
                                        }

                                        if (frameImgUrl != null)
                                        {
                                            // Both the frame and the close image are keyed by
                                            // fimg_dt; there is no separate date for the close
                                            // image.
                                            Bitmap bmp = BitmapCache.getBitmap(context, frameImgUrl, frameDt);
                                            resultVo.set("frame_img", bmp);
                                        }

                                        if (closeImgUrl != null)
                                        {
                                            Bitmap bmp = BitmapCache.getBitmap(context, closeImgUrl, frameDt);
                                            resultVo.set("close_img", bmp);
                                        }

                                        // Header values are written last, so they replace any
                                        // fields of the same name that the row carried.
                                        resultVo.set("frame_id", frameId);
                                        resultVo.set("scale_factor", scaleFactor);
                                        resultVo.set("fad_in_eff", inEffect);
                                        resultVo.set("fad_out_eff", outEffect);
                                        resultVo.set("fad_nsec", showSecond);
                                        resultVo.set("logic_id", logicId);
                                        resultVo.set("logic_nm", logicNm);
                                        resultVo.set("clck_dly", clickDelay);
                                    }
                                }
                        }
                        // Stays null when the response was empty or no row qualified.
                        retVal = resultVo;
        }
        return retVal;
    }
}
