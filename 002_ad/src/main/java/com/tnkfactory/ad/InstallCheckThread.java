/*
 * Background check run after an install. It waits ten seconds, confirms the package is present on
 * the device, and, if an install record exists for the app id, asks the server to check the
 * install. A return code of 0 or 4 saves a record under the app id with the package name. Other
 * codes, an empty response or any exception change nothing, and exceptions are only logged.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tnkfactory.framework.vo.ValueObject;

class InstallCheckThread extends Thread {

	private Context context = null;
	private AdApi apiClient = null;
	private long appId = 0L;
	private String packageName = null;
	final TnkReceiver receiver;
	
	
	public InstallCheckThread(TnkReceiver receiver, Context context, String packageName, long appId) {
		this.receiver = receiver;
		this.context = context;
		this.apiClient = AdConfigManager.of(context).getApi();
		this.appId = appId;
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		try {
			// An interrupt only ends the wait early; the check still runs.
			Thread.sleep(10000L);
		} catch (InterruptedException dummy) {
		}
		
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(packageName + " APIS " + e.toString());
			return;
		}
		try {
			// Nothing is sent unless install info was recorded for this appId.
			if (InstallRecords.getRecord(context, appId) == null) {
				return;
			}
			
			apiClient.resolveAdId(context, apiClient.params);
			ValueObject vo = (ValueObject)apiClient.request(AdConstants.get(AdConstants.URL_INSTALL_CHECK), 
					AdConstants.get(AdConstants.METHOD_INSTALL_CHECK), new Object[] {apiClient.params.buildBaseRequest(context), appId} );
			if ((vo != null) && (vo.size() > 0)) {
				int ret_cd = vo.getInt("ret_cd");
				switch (ret_cd) {
				case 0:
				case 4:
					InstallRecords.saveRecord(context, String.valueOf(appId), 0, "__tnk_install_", packageName );
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Logger.e("APIS " + e.toString());
		}
	}
}
