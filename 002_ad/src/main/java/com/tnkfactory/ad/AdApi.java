/*
 * Client-side entry point for ad requests, built on the invoke(key, value, args...) call it
 * inherits. Setters store user and session values in the shared params object. Synchronous request
 * and report methods call invoke on the caller's thread and cast its result or fall back to a
 * default. The Async variants send the same key pairs through ServiceTask, or through
 * ConvertingServiceTask with a ResultHandler that reshapes the response before the callback sees
 * it. resolveAdId caches the advertising id in params, and shouldShowAd is the per-row filter the
 * converters apply.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

class AdApi extends BaseAdApi
{
    AdApi(RequestParams param, FlagStore flags, boolean isIntg)
    {
        super(param, flags, isIntg);
    }

    /**
     * requestPointInfo and requestCount, sync or async, read this key from params when they are
     * called, so set it before calling them; an async request already dispatched keeps the value
     * it was given.
     */
    void setSessionKey(String sessionKey)
    {
        this.params.sessionKey = sessionKey; //로그인 키
    }

    /**
     * This setter and the three after it only forward to params; nothing is checked here.
     */
    void setUserSex(String userSex)
    {
        this.params.setUserSex(userSex);
    }

    void setUserBirth(int userBirth)
    {
        this.params.setUserBirth(userBirth);
    }

    void setUserCat(String userCat)
    {
        this.params.setUserCat(userCat);
    }

    void setUserCatExt(String userCatExt)
    {
        this.params.setUserCatExt(userCatExt);
    }

    /**
     * Nothing happens unless params.traceYn is true; the update runs on its own AdTrackThread, so
     * the caller returns at once and gets no result.
     */
    void startAdIdUpdate(Context context, String optionalKey)
    {
        if(this.params.traceYn)
            new AdTrackThread(this, context, optionalKey).start();
    }

    /**
     * Both start variants return at once; any outcome stays inside StartPayThread.
     */
    void payForStart(Context context, String appHex)
    {
        // false tells StartPayThread that no ad id is supplied; payForStartWithAdId passes true
        // with the id.
        new StartPayThread(this, context, false, appHex, null).start();
    }

    void payForStartWithAdId(Context context, String appHex, String adId)
    {
        new StartPayThread(this, context, true, appHex, adId).start();
    }

    /**
     * Mirrors the start pair: false and a null id here, true and the given id in
     * payForActionWithAdId, with the action name passed through.
     */
    void payForAction(Context context, String actionName, String appHex)
    {
        new ReferralPayThread(this, context, false, actionName, appHex, null).start();
    }

    void payForActionWithAdId(Context context, String actionName, String appHex, String adId)
    {
        new ReferralPayThread(this, context, true, actionName, appHex, adId).start();
    }

    /**
     * Blocks the calling thread. A Throwable returned by invoke, anything thrown, or a null result
     * all give -1; a null result fails when unboxed from Integer and lands in the catch.
     */
    int requestAdVersion(Context context)
    {
        String adid = resolveAdId(context, this.params);
        try
        {
            Object result = this.invoke(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.VERSION));
            if (result instanceof Throwable)
            {
                return -1;
            }
            else
            {
                return (Integer)result;
            }
        }
        catch (Throwable t)
        {
            return -1;
        }
    }

    /**
     * The version reaches the callback instead of being returned; ServiceTask checks the ad id
     * before it calls invoke.
     */
    void requestAdVersionAsync(Context context, ServiceCallback callback, boolean progress)
    {
        new ServiceTask(this, context, progress, callback).dispatch(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.VERSION));
    }

    /**
     * Errors give {0, -1}, but a null result is returned as null, because casting null to long[]
     * does not throw.
     */
    long[] requestPointInfo(Context context, int pntKey, String type)
    {
        String adid = resolveAdId(context, this.params);
        try
        {
            Object result = this.invoke(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.POINT_INFO), pntKey, type, this.params.sessionKey);
            if (result instanceof Throwable)
            {
                return new long[]{0, -1};
            }
            else
            {
                return (long[])result;
            }
        }
        catch (Throwable t)
        {
            return new long[]{0, -1};
        }
    }

    void requestPointInfoAsync(Context context, int pntKey, String type, ServiceCallback callback, boolean progress)
    {
        new ServiceTask(this, context, progress, callback).dispatch(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.POINT_INFO), pntKey, type, this.params.sessionKey);
    }

    /**
     * Errors give 0; a null result also gives 0, since unboxing it throws inside the try.
     */
    int requestCount(Context context, String impressionType)
    {
        String adid = resolveAdId(context, this.params);
        try
        {
            Object result = this.invoke(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.COUNT), impressionType, this.params.sessionKey);
            if (result instanceof Throwable)
            {
                return 0;
            }
            else
            {
                return  (Integer)result;
            }
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    void requestCountAsync(Context context, String impressionType, ServiceCallback callback, boolean progress)
    {
        new ServiceTask(this, context, progress, callback).dispatch(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.COUNT), impressionType, this.params.sessionKey);
    }

    /**
     * List and config responses reach the callback raw, with no ResultHandler in between.
     */
    void requestListAsync(Context context, ServiceCallback callback, boolean progress)
    {
        new ServiceTask(this, context, progress, callback).dispatch(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.LIST));
    }

    void requestConfigAsync(Context context, ServiceCallback callback, boolean progress)
    {
        new ServiceTask(this, context, progress, callback).dispatch(AdConstants.key(AdConstants.CONFIG), AdConstants.key(AdConstants.CONFIG_GET));
    }

    /**
     * An empty ad id throws NullPointerException before anything is sent; appCat travels as
     * ic_type inside the base request, and failures from invoke are not caught.
     */
    ValueObject requestIconAds(Context context, int appCat)
    {
        String adid = resolveAdId(context, this.params);
        if (AdUtils.isEmpty(adid))
            throw new NullPointerException("no adid");

        ValueObject vo = this.params.buildBaseRequest(context);
        vo.set("ic_type", appCat);

        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_LIST), vo);
        return retVo;
    }

    /**
     * No ad id check here, unlike requestIconAds; the phone language from params is sent with the
     * app id.
     */
    ValueObject requestAdDetail(Context context, long appId, boolean status, int type)
    {
        String adid = resolveAdId(context, this.params);
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_DETAIL), appId, this.params.phoneLang, status, type);

        return retVo;
    }

    /**
     * Shares the AD_ACTION call with requestAdAction; this form ends with false where that one
     * sends intent, tabIndex and urlScheme. Market flags are read from params at call time.
     */
    ValueObject requestInstallCheck(Context context, long appId)
    {
        ValueObject retVo = null;
        String adid = resolveAdId(context, this.params);

        String mktFlag = this.params.marketFlags();
        ValueObject reqVo = this.params.buildBaseRequest(context);
        retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_ACTION), reqVo, appId, mktFlag, false);

        return retVo;
    }

    ValueObject requestAdAction(Context context, long appId, int intent, int tabIndex, String urlScheme)
    {
        ValueObject retVo = null;
        String adid = resolveAdId(context, this.params);

        String mktFlag = this.params.marketFlags();
        ValueObject reqVo = this.params.buildBaseRequest(context);
        retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_ACTION), reqVo, appId, mktFlag, intent, tabIndex, urlScheme);

        return retVo;
    }

    ValueObject requestPayForAttend(Context context, long appId, long campaignId, int actionType)
    {
        String adid = resolveAdId(context, this.params);

        ValueObject reqVo = this.params.buildBaseRequest(context);
        // Names the service and method with literal strings instead of AdConstants keys, and puts
        // the base request last rather than first.
        ValueObject retVo = (ValueObject) this.invoke("ad.p2", "requestPayForAttend", appId, campaignId, actionType, reqVo);
        return retVo;

    }

    ValueObject requestPointHistory(Context context, long appId)
    {
        String adid = resolveAdId(context, this.params);

        ValueObject reqVo = this.params.buildBaseRequest(context);
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.POINT_HISTORY), reqVo, appId);
        return retVo;
    }

    ValueObject requestPointDetail(Context context, long appId)
    {
        String adid = resolveAdId(context, this.params);

        ValueObject reqVo = this.params.buildBaseRequest(context);
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.POINT_DETAIL), reqVo, appId);
        return retVo;
    }

    /**
     * Same empty-ad-id precondition as requestIconAds.
     */
    ValueObject requestAppList(Context context)
    {
        String adid = resolveAdId(context, this.params);
        if (AdUtils.isEmpty(adid))
            throw new NullPointerException("no adid");

        ValueObject reqVo = this.params.buildBaseRequest(context);
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.PAY), AdConstants.key(AdConstants.PAYMENT_LIST), reqVo, false);
        return retVo;
    }

    ValueObject requestPayment(Context context, long appId)
    {
        String adid = resolveAdId(context, this.params);

        ValueObject reqVo = this.params.buildBaseRequest(context);
        // Passes 0 in the slot where requestPaymentWithOption sends intent, tabIndex and
        // urlScheme.
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.PAY), AdConstants.key(AdConstants.PAYMENT), reqVo, appId, 0);
        return retVo;
    }

    ValueObject requestPaymentWithOption(Context context, long appId, int intent, int tabIndex, String urlScheme)
    {
        String adid = resolveAdId(context, this.params);

        ValueObject reqVo = this.params.buildBaseRequest(context);
        ValueObject retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.PAY), AdConstants.key(AdConstants.PAYMENT), reqVo, appId, intent, tabIndex, urlScheme);
        return retVo;
    }

    ValueObject requestCoupon(Context context, int usedPnt, String accntUserId)
    {
        ValueObject retVo = null;
        String adid = resolveAdId(context, this.params);
        // Rejects an empty ad id before building the request, as requestIconAds does.
        if (AdUtils.isEmpty(adid))
            throw new NullPointerException("no adid");
        ValueObject reqVo = this.params.buildBaseRequest(context);
        retVo = (ValueObject) this.invoke(AdConstants.key(AdConstants.ACTION), AdConstants.key(AdConstants.COUPON), reqVo, usedPnt, accntUserId);
        return retVo;
    }

    ValueObject requestWall(Context context, String placementId, int usePage)
    {
        String adid = resolveAdId(context, this.params);

        // The raw invoke result goes through VideoAdHandler, and only the handler's return value
        // is cast.
        Object result = this.invoke(AdConstants.key(AdConstants.WALL), AdConstants.key(AdConstants.WALL_AD), this.params.buildBaseRequest(context), placementId, usePage);
        VideoAdHandler handler = new VideoAdHandler(this);
        return (ValueObject) handler.handleResult(context, result);
    }

    /**
     * Runs without a progress indicator; FrameAdConverter turns the response into one row or null
     * before the callback.
     */
    void requestFrameAdAsync(Context context, int gender, String placementId, ServiceCallback callback)
    {
        ResultHandler converter = new FrameAdConverter(this);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, false, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.ACTION), AdConstants.key(AdConstants.FRAME_AD), this.params.buildBaseRequest(context), gender, placementId);
    }

    void requestNativeAdAsync(Context context, String logicName, int style, ServiceCallback callback)
    {
        // style fills the converter's flags argument, so its low bits decide which images a
        // row must carry. With this constructor at most one row comes back.
        ResultHandler converter = new NativeAdConverter(this, style);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, false, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.NATIVE), AdConstants.key(AdConstants.NATIVE_AD), this.params.buildBaseRequest(context), style, logicName);
    }

    void requestNativeAdWithFlagsAsync(Context context, String logicName, int style, int count, ServiceCallback callback)
    {
        // style again becomes the converter's flags, and count becomes its row cap. The
        // request itself sends both values in the order shown.
        ResultHandler converter = new NativeAdConverter(this, style, count);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, false, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.NATIVE), AdConstants.key(AdConstants.NATIVE_AD), this.params.buildBaseRequest(context), style, logicName, count);
    }

    /**
     * Also runs without progress; BannerResultConverter delivers every qualifying row that has a
     * loaded bitmap.
     */
    void requestBannerAsync(Context context, int slotType, String placementId, ServiceCallback callback)
    {
        ResultHandler converter = new BannerResultConverter(this);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, false, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.BANNER), AdConstants.key(AdConstants.BANNER_AD), this.params.buildBaseRequest(context), slotType, placementId);
    }

    /**
     * The report methods run invoke on the calling thread and discard its return value; anything
     * it throws reaches the caller.
     */
    void reportActionWithTag(Context context, long appId, int actionType, int impressionId, int extra, String packageName, String tag)
    {
        String adid = resolveAdId(context, this.params);
        this.invoke(AdConstants.key(AdConstants.REPORT), AdConstants.key(AdConstants.REPORT_ACTION_TAG), appId, actionType, impressionId, extra, packageName, tag);
    }

    void reportAction(Context context, long appId, int actionType, int displaySeq, int modeFlags, String targetUrl)
    {
        String adid = resolveAdId(context, this.params);
        this.invoke(AdConstants.key(AdConstants.ACTION), AdConstants.key(AdConstants.REPORT_ACTION), appId, actionType, displaySeq, modeFlags, targetUrl);
    }

    void reportCount(Context context, long appId, int subId, int imgId)
    {
        String adid = resolveAdId(context, this.params);
        this.invoke(AdConstants.key(AdConstants.REPORT), AdConstants.key(AdConstants.REPORT_COUNT), appId, subId, imgId);
    }

    void reportPayment(Context context, long impressionId, int displaySeq, int amount, int assignPoint, String currency)
    {
        String adid = resolveAdId(context, this.params);
        this.invoke(AdConstants.key(AdConstants.REPORT), AdConstants.key(AdConstants.REPORT_PAYMENT), impressionId, displaySeq, amount, assignPoint, currency);
    }

    void reportPaymentResult(Context context, long appId, int actionType, int subId, int imgId, String viewUrl)
    {
        String adid = resolveAdId(context, this.params);
        this.invoke(AdConstants.key(AdConstants.REPORT), AdConstants.key(AdConstants.REPORT_PAYMENT_RESULT), appId, actionType, subId, imgId, viewUrl);
    }

    /**
     * Skips ad id resolution and takes no context; the response is cast straight to byte[].
     */
    byte[] requestImage(long imgId)
    {
        return (byte[])this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.IMAGE), imgId);
    }

    void requestLogout(Context context)
    {
        // Progress is shown but the callback is null, so onPostExecute calls neither onReturn nor
        // onError and the outcome is dropped.
        ServiceTask task = new ServiceTask(this, context, true, null);
        task.dispatch(AdConstants.key(AdConstants.COMMON), AdConstants.key(AdConstants.LOGOUT));
    }

    /**
     * Any Exception from invoke, the cast or InstallRewardHandler is swallowed and {0, 0} is
     * returned; Errors are not caught here.
     */
    int[] requestInstalledCount(Context context)
    {
        String adid = resolveAdId(context, this.params);
        int instCnt = 0;
        int pntAmt = 0;
        try
        {
            ValueObject result = (ValueObject) this.invoke(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_LIST), this.params.buildBaseRequest(context));
            InstallRewardHandler handler = new InstallRewardHandler(this);
            return (int[])handler.handleResult(context, result);
        }
        catch (Exception e)
        {
        }
        return new int[]{instCnt, pntAmt};
    }

    void requestInstalledCountAsync(Context context, ServiceCallback callback, boolean progress)
    {
        // Uses the same handler as the blocking requestInstalledCount; requestInstalledAppsAsync
        // below sends the same request but converts it with InstalledCountConverter into {count,
        // points}.
        ResultHandler converter = new InstallRewardHandler(this);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, progress, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_LIST), this.params.buildBaseRequest(context));
    }

    void requestInstalledAppsAsync(Context context, ServiceCallback callback, boolean progress)
    {
        ResultHandler converter = new InstalledCountConverter(this);
        ConvertingServiceTask task = new ConvertingServiceTask(this, context, progress, converter, callback);
        task.dispatch(AdConstants.key(AdConstants.AD), AdConstants.key(AdConstants.AD_LIST), this.params.buildBaseRequest(context));
    }

    /**
     * Looks up the advertising id only while params.adId is null and caches the outcome there, so
     * later calls return the cached value without asking the provider again.
     */
    public String resolveAdId(Context context, RequestParams requestParams) {
        // Only a null id triggers a lookup; the empty string stored below counts as resolved, so a
        // device without an id is not asked again.
        if(requestParams.adId == null) {
            AdvertisingIdInfo adInfo = null;

            try {
                adInfo = AdIdProvider.fetch(context);
                // A null info object leaves adId null and adidLimit untouched, so the next call
                // retries.
                if(adInfo != null) {
                    String adid = adInfo.getId();

                    if(adid != null) {
                        // Normalizes the id: for example "AB-12-CD" becomes "ab12cd".
                        adid = adid.replaceAll("-", "");
                        adid = adid.toLowerCase();

                        requestParams.adId = adid;
                        // Stored so the exception path below can fall back to the last good value.
                        AdHelper.saveGaid(context, adid);
                    } else {
                        requestParams.adId = "";
                    }

                    requestParams.adidLimit = adInfo.isLimited();
                }
            } catch(Exception e) {
                // On failure the message is kept in params.errorMessage, and the id falls back to
                // the copy saved by an earlier successful call.
                Logger.e("GAID " + context.getPackageName() + ": " + e.getMessage());
                requestParams.errorMessage = e.getMessage();
                requestParams.adId = AdHelper.loadGaid(context);
            }
        }

        return requestParams.adId;
    }


    /**
     * Decides whether a listing row may be shown on this device, using no_inst and inst_apps;
     * returns true when neither field rules the row out.
     */
    boolean shouldShowAd(Context context, ValueObject listVo)
    {
        String noInst = listVo.getString("no_inst", "N");
        // With no_inst = "Y" the row is hidden once its own app_pkg is installed.
        if ("Y".equals(noInst))
        {
            String targetPkg = listVo.getString("app_pkg");
            if (AdUtils.isInstalled(context, targetPkg))
                return false;
        }

        // inst_apps is a comma list: the row needs at least one listed package installed, and any
        // entry written as !pkg vetoes it when pkg is installed. For "com.a, !com.b" with only
        // com.a installed the result is true; installing com.b makes it false.
        String checkedPkg = listVo.getString("inst_apps");
        if (AdUtils.isEmpty(checkedPkg) == false)
        {
            String[] pkgNames = checkedPkg.split(",");
            boolean hasAny = false;
            for (String it : pkgNames)
            {
                it = it.trim();
                // One bad entry, shorter than two characters after trimming, rejects the whole
                // row.
                if (it.length() < 2)
                    return false;

                if (it.startsWith("!") && AdUtils.isInstalled(context, it.substring(1)))
                {
                    hasAny = false;
                    break;
                }

                // After a match, no more install checks are made for plain entries, but the loop
                // keeps going so a later ! entry can still veto.
                if ( ! hasAny)
                {
                    hasAny = AdUtils.isInstalled(context, it);
                }
            }
            if ( ! hasAny)
                return false;

        }
        return true;
    }


}
