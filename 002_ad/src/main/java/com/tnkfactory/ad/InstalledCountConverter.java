/*
 * Reduces an ad list response to a count of rows and their point total.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * Counts the AD_LIST rows that still qualify and sums their pnt_amt, returning {count, points}. A
 * null or Throwable result gives {0, 0}.
 */
class InstalledCountConverter implements ResultHandler
{
    InstalledCountConverter(AdApi api)
    {
        this.api = api;
    }
    private final AdApi api;

    @Override
    public Object handleResult(Context context, Object result)
    {
        long adId;
        String pkgNm;
        int instCnt = 0;
        int amt = 0;
        if (result != null && result instanceof Throwable == false)
        {
            ValueObject vo = (ValueObject) result;
            for (int i=0;i<vo.size();i++)
            {
                adId = vo.getLong(i, "app_id");
                pkgNm = vo.getString(i, "app_pkg");
                String pkg = AdHelper.findPackageName(context, adId);
                int pnt = vo.getInt(i, "pnt_amt");
                // A row counts when findPackageName maps its app_id to a package, or when its
                // app_pkg is not installed and its ad is not marked completed. Example: pnt_amt
                // values 100, 50 and 20, where only the 50 row is installed and unmapped, give {2,
                // 120}.
                if (pkg != null)
                {
                    instCnt++;
                    amt += pnt;
                }
                else if ( ! AdUtils.isInstalled(context, pkgNm)
                       && ! AdHelper.isCompleted(context, String.valueOf(adId), 0))
                {
                    instCnt++;
                    amt += pnt;
                }
            }
        }
        return new int[]{instCnt, amt};
    }
}
