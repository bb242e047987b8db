/*
 * Claims install rewards from a server list of apps. A row qualifies only if a local install
 * record exists for its app id, its mode is 0 and its package is on the device; the reward API is
 * then called, and on result code 0 a record is saved and the points are added. The handler
 * returns an int pair of rewarded app count and total points, and a null or Throwable input yields
 * {0, 0}.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/** Install reward retrieval handler. */
class InstallRewardHandler implements ResultHandler {
	final AdSession manager;

	public InstallRewardHandler(AdSession manager) {
		this.manager = manager;
	}

	@Override
	public Object handleResult(Context context, Object ret) {
		int rewardAppCount = 0;
		int totalReward = 0;

		if (ret == null || ret instanceof Throwable) {
			// pass
		} else {
			ValueObject installApps = (ValueObject) ret;
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < installApps.size(); i++) {
				long appId = installApps.getLong(i, "app_id");
				String appName = installApps.getString(i, "app_nm");
				String appPkg = installApps.getString(i, "app_pkg");
				int mode = installApps.getInt(i, "actn_id");

				// 이미 리워드를 지급해야 하는 앱인지 체크
				boolean notJoined = true;
				// notJoined becomes false only when a local install record exists for the app id,
				// so rows without one are skipped below.
				if (InstallRecords.getRecord(context, appId) != null) {
					notJoined = false;
				}

				// 인앱 설치가 가능한 형태이고 (설치모드이어야 하고)
				// 실제로 앱을 설치되었는지 확인 (패키지의 유무로 확인)
				if (!notJoined && mode == 0 && AdUtils.isInstalled(context, appPkg)) {
					try {
						// API call
						ValueObject req = manager.params.buildBaseRequest(context);
						Object result = manager.invokeApi(AdConstants.decode(AdConstants.INSTALL_REWARD_SERVICE), AdConstants.decode(AdConstants.INSTALL_REWARD_METHOD), new Object[] {req, appId, });
						ValueObject obj = (ValueObject) result;

						if (obj != null && obj.size() > 0) {
							int resultCode = obj.getInt("ret_cd");
							if (resultCode == 0) {
								// 리워드 처리 성공... 처리성공한 경우만 insert table
								InstallRecords.saveRecord(context, String.valueOf(appId), 0, "__tnk_install_", appPkg);

								// A comma goes before every name but the first, so apps A then B
								// build "A,B".
								if (rewardAppCount > 0)
									builder.append(",");

								builder.append(appName);
								// A missing pay_pnt counts as 0 points, though the app is still
								// counted.
								int quantity = obj.getInt("pay_pnt", 0);

								rewardAppCount++;
								totalReward += quantity;
							}
						}
					} catch (Exception ex) {
						Logger.e(ex.toString());
					}
				}
			}
		}

		int[] result = new int[2];
		result[0] = rewardAppCount;
		result[1] = totalReward;
		return result;
	}
}
