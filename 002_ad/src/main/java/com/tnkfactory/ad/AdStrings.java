package com.tnkfactory.ad;

/**
 * The texts of the ad library's screens. getInstance (also get) gives the one instance, the
 * Korean texts of KoreanAdStrings; formatPoint writes a point amount with its currencyFormatter.
 */
public class AdStrings {
	private static AdStrings instance = null;

	String okLabel, cancelLabel, closeLabel, exitLabel, moveLabel, paidLabel, showDescriptionLabel;
	String goLabel, installAppLabel, runAppLabel, watchVideoLabel, checkInstallLabel;
	String attendLabel, watchAgainLabel, runLabel, downloadLabel, videoThenInstallGuide;
	String moveThenInstallGuide, returnAndCheckInstallGuide, runAfterInstallGuide;
	String moveShowsPageGuide, shortcutGuide, videoThenMoveGuide, watchVideoGuide, downloadAppGuide;
	String moreDetailsLabel, newUserOnlyNotice, firstTimeOnlyNotice, alreadyPaidMessage;
	String paidMessage, freePointsTitle, installConfirmedMessage, notRewardableAppMessage;
	String invalidRequestMessage, alreadyPaidDetailMessage, networkErrorMessage, adFinishedMessage;
	String invalidMarketMessage, appNotInstalledMessage, marketNotSupportedMessage;
	String deviceNotSupportedMessage, notRewardedMessage, rewardFailedMessage, notParticipatedMessage;
	String rewardConditionTitle, installThenCheckGuide, installThenRunGuide, installAndRunGuide;
	String hideAdQuestion, hideLabel, showAllLabel, showHiddenAdsQuestion, todaysPicksTitle;
	String tStoreNotInstalledMessage, olleMarketNotInstalledMessage, uplusMarketNotInstalledMessage;
	String googlePlayNotInstalledMessage, browserNotInstalledMessage, appLaunchFailedMessage;
	String cannotRunAppMessage, runForInstallCheckMessage, freeDownloadLabel, paidDownloadLabel;
	String webPageLabel, checkInstallButtonHtml, eventLabel, getRewardLabel, pointInquiryLabel;
	String poweredByPrefix, watchVideoShortGuide, installThenCheckShortGuide, installAppShortGuide;
	String installThenRunShortGuide, attendanceGuide, moreDetailsButtonLabel, freeDownloadBadge;
	String privacyPolicyUrl, exitQuestion, permissionRequiredMessage, downloadButtonLabel;
	String runButtonLabel, participateButtonLabel, moveActionLabel;

	NumberFormatter currencyFormatter;

	AdStrings() {
	}

	public static synchronized AdStrings getInstance() {
		if (instance == null)
			instance = new KoreanAdStrings();
		return instance;
	}

	public static AdStrings get() {
		return getInstance();
	}

	public String formatPoint(long point) {
		return currencyFormatter != null ? currencyFormatter.format(point) : String.valueOf(point);
	}
}
