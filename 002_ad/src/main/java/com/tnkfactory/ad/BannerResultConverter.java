/*
 * Reshapes a banner response for the callback. Shared header values are read once from the
 * response and copied onto each row that passes AdApi.shouldShowAd and has an image that loads. A
 * non-empty logic_nm also records that logic's request interval and request time. The result is a
 * ValueObject of those rows, which may be empty, or null for a null or empty response.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.tnkfactory.framework.vo.ValueObject;

class BannerResultConverter implements ResultHandler
{
    BannerResultConverter(AdApi api)
    {
        this.api = api;
    }
    final AdApi api;

    @Override
    public Object handleResult(Context context, Object result)
    {
        Object retVal;
        // A Throwable is returned unchanged so the task still sees the failure.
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
                        // An empty response gives null, while a response whose rows all fail gives
                        // an empty list.
                        if (retVo != null && retVo.size() != 0)
                        {
                            // logic_id defaults to 3 when absent.
                            int logicId = retVo.getInt("logic_id", 3);
                            String logicNm = retVo.getString("logic_nm");
                            long showSecond = retVo.getLong("bnr_nsec");
                            int bnrInEff = retVo.getInt("bnr_in_eff");
                            String desc = retVo.getString("actn_desc");
                            String abzYn = retVo.getString("bnr_abz_yn", "N");
                            long removeSecond = retVo.getLong("bnr_rsec");
                            int delaySec = retVo.getInt("bnr_clck_dly");
                            if (! AdUtils.isEmpty(logicNm))
                            {
                                long bannerIntSecond = retVo.getLong("bnr_isec");
                                // The stored interval comes from bnr_isec, not from the display
                                // time bnr_nsec read above.
                                AdHelper.saveRequestInterval(context, logicNm, bannerIntSecond);
                                AdHelper.markRequestTime(context, logicNm);
                            }
                            ValueObject imgVo = new ValueObject();
                            for (int i=0;i<retVo.size();i++)
                            {
                                ValueObject rowVo = retVo.getRowAsVo(i);
                                // A row is dropped silently if it fails the filter, lacks img_url,
                                // or its bitmap cannot be loaded, so the list can come back empty.
                                if (this.api.shouldShowAd(context, rowVo))
                                {
                                    String imgUrl = rowVo.getString("img_url");
                                    long imgDate = rowVo.getLong("img_dt");
                                    if (imgUrl != null)
                                    {
                                        Bitmap bitmap = BitmapCache.loadBitmapAndPurge(context, imgUrl, imgDate);
                                        if (bitmap != null)
                                        {
                                            // Each kept row carries its own copy of the header
                                            // values, so a consumer needs only the row.
                                            rowVo.set("bnr_img", bitmap);
                                            rowVo.set("logic_id", logicId);
                                            rowVo.set("logic_nm", logicNm);
                                            rowVo.set("bnr_nsec", showSecond);
                                            rowVo.set("bnr_in_eff", bnrInEff);
                                            rowVo.set("actn_desc", desc);
                                            rowVo.set("bnr_abz_yn", abzYn);
                                            rowVo.set("bnr_rsec", removeSecond);
                                            rowVo.set("bnr_clck_dly", delaySec);
                                            imgVo.add(rowVo);
                                        }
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
