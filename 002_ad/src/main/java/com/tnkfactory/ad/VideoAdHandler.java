package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/** Video ad list response handler. */
class VideoAdHandler implements ResultHandler {
	final AdSession manager;

	VideoAdHandler(AdSession manager) {
		this.manager = manager;
	}

	/**
	 * Returns null for a null or empty list, or when no ad qualifies. A Throwable is passed back
	 * unchanged. Otherwise it returns the first ad with a non-empty vdo_url that isVideoReady
	 * accepts.
	 */
	@Override
	public Object handleResult(Context ctx, Object ret) {
		if (ret == null) {
			return null;
		}

		if (ret instanceof Throwable) {
			return ret;
		}

		ValueObject videoAdList = (ValueObject) ret;

		if (videoAdList == null || videoAdList.size() == 0) {
			return null;
		}

		// logic_id defaults to 1 when absent.
		int logicId = videoAdList.getInt("logic_id", 1);
		String logicName = videoAdList.getString("logic_nm");
		long vdoNsec = videoAdList.getLong("vdo_nsec");

		// 1. 광고 리스트에서 조건을 만족하는 첫 광고만 사용한다.
		String vdoWifi = videoAdList.getString("vdo_wifi", "N");
		ValueObject videoAd = null;

		for (int i = 0; i < videoAdList.size(); i++) {
			ValueObject ad = videoAdList.getRowAsVo(i);

			// 영상 URL이 null인 광고는 skip
			if (AdUtils.isEmpty(ad.getString("vdo_url"))) {
				continue;
			}

			if (manager.shouldShowAd(ctx, ad)) {
				videoAd = ad;
				break;
			}
		}

		if (videoAd != null && videoAd.size() > 0) {
			// 2. 광고 배너 이미지 정보 로딩
			String imgUrl = videoAd.getString("img_url");
			long imgDttm = videoAd.getLong("img_dt");

			if (imgUrl != null) {
				BitmapCache.loadBitmapAndPurge(ctx, imgUrl, imgDttm);
			}

			// 3. 아이콘 이미지 미리 로딩
			long appId = videoAd.getLong("app_id");
			long iconDttm = videoAd.getLong("updt_dt");
			String iconUrl = videoAd.getString("icon_url");

			// The icon is fetched or loaded only when no cached copy is fresh for updt_dt.
			Object icon = IconCache.getInstance().loadIfFresh(ctx, appId, iconDttm);

			if (icon == null) {
				if (iconUrl != null) {
					// 1) 새버전 아이콘을 받아 local에 저장한다.
					IconCache.getInstance().downloadIcon(ctx, appId, iconUrl);
				} else {
					// 2) local을 먼저 체크하고, 있으면 제공해준다.
					IconCache.getInstance().loadFromStore(ctx, appId);
				}
			}

			// 4. 광고 영상 캐시처리
			String vdoUrl = videoAd.getString("vdo_url");
			long vdoSize = videoAd.getLong("vdo_size");
			String vdoUrlMob = videoAd.getString("vdm_url");
			long vdoSizeMob = videoAd.getLong("vdm_size");

			String cacheUrl = null;

			if (vdoUrl != null) {
				// N always downloads HQ. Y downloads HQ on Wi-Fi and otherwise only uses a cached
				// HQ or LQ. M downloads HQ on Wi-Fi and LQ otherwise. L uses a cached HQ or
				// downloads LQ.
				if ("N".equals(vdoWifi)) {
					// WiFi 사용하지 않음 - 기존 non wifi download
					cacheUrl = VideoCache.getOrDownload(ctx, vdoUrl, vdoSize);
				} else if ("Y".equals(vdoWifi)) {
					// WiFi 사용
					if (AdUtils.isWifiConnected(ctx)) {
						// WiFi 환경 - 임시동영상 고려하지 않음 (HQ만)
						cacheUrl = VideoCache.getOrDownload(ctx, vdoUrl, vdoSize);
					} else {
						// 3G/LTE 환경 - 고화질 or 임시 저화질
						cacheUrl = VideoCache.getCached(ctx, vdoUrl);

						if (cacheUrl == null && vdoUrlMob != null) {
							// HQ 준비 안됨 - LQ 리턴
							cacheUrl = VideoCache.getCached(ctx, vdoUrlMob);
						}
					}
				} else if ("M".equals(vdoWifi)) {
					// 임시로 wifi 사용
					if (AdUtils.isWifiConnected(ctx)) {
						// WiFi 환경 - 임시동영상 고려하지 않음 (HQ만)
						cacheUrl = VideoCache.getOrDownload(ctx, vdoUrl, vdoSize);
					} else {
						// 3G/LTE 환경 - 저화질
						if (vdoUrlMob != null) {
							cacheUrl = VideoCache.getOrDownload(ctx, vdoUrlMob, vdoSizeMob);
						}
					}
				} else if ("L".equals(vdoWifi)) {
					// 캐시된 HQ 사용, HQ download 안함.
					cacheUrl = VideoCache.getCached(ctx, vdoUrl);

					if (cacheUrl == null && vdoUrlMob != null) {
						// HQ 준비 안됨 - LQ 리턴
						cacheUrl = VideoCache.getOrDownload(ctx, vdoUrlMob, vdoSizeMob);
					}
				}

				// Overwritten even when cacheUrl is null, for example with an unknown mode or
				// nothing cached, which leaves the ad without a video URL.
				videoAd.set("vdo_url", cacheUrl);
			}

			// Copies the list-level fields onto the chosen ad so that callers only need the
			// returned row.
			videoAd.set("vdo_nsec", vdoNsec);
			videoAd.set("logic_id", logicId);
			videoAd.set("logic_nm", logicName);
			videoAd.set("vdo_wifi", vdoWifi);
		}

		return videoAd;
	}
}
