/*
 * Sets every text field inherited from AdStrings to its Korean wording in a single constructor. It
 * then builds the currency formatter from the finished object. Texts with {0} or {1} are patterns
 * that a formatter fills in; the other labels are shown exactly as written.
 */
package com.tnkfactory.ad;

/**
 * Korean texts of the ad library, set as fields inherited from AdStrings.
 */
public class KoreanAdStrings extends AdStrings {

	/**
	 * Package-private, so only code in this package can create the Korean texts.
	 */
	KoreanAdStrings() {
		okLabel = "확인";
		cancelLabel = "취소";
		closeLabel = "닫기";
		exitLabel = "종료";
		// Holds the same word as goLabel, but in a separate field, so each can be changed alone.
		moveLabel = "이동";
		paidLabel = "지급완료";

		showDescriptionLabel = "설명보기";
		goLabel = "이동";
		installAppLabel = "앱 설치하기";
		runAppLabel = "앱 실행";
		watchVideoLabel = "동영상 시청";
		checkInstallLabel = "설치확인";
		attendLabel = "출석하기";
		watchAgainLabel = "다시 보기";
		runLabel = "실행하기";
		downloadLabel = "다운받기";

		// Doubled single quotes wrap each placeholder; in MessageFormat syntax '' prints one
		// literal quote around the {0} argument.
		videoThenInstallGuide = "동영상 시청 후 ''{0}'' 앱을 설치하세요.";
		moveThenInstallGuide = "''이동'' 버튼을 클릭하시어 ''{0}'' 앱을 설치하세요.";
		returnAndCheckInstallGuide = "설치하신 후 돌아와 '설치확인' 버튼을 클릭하세요.";
		runAfterInstallGuide = "''{0}''가 설치되면 실행해주세요.";

		moveShowsPageGuide = "''이동 버튼''을 클릭하시면 ''{0}'' 화면이 나타납니다.";
		// Begins with a space, so it can be appended directly after another text.
		shortcutGuide = " (홈스크린에 단축아이콘 생성)";
		videoThenMoveGuide = "동영상 시청 후 ''이동'' 버튼을 클릭하시어 ''{0}'' 페이지로 이동하세요.";

		watchVideoGuide = "'동영상 시청' 버튼을 클릭하시어 동영상을 시청하세요.";

		downloadAppGuide = "앱을 다운로드 받으세요.";
		moreDetailsLabel = "자세히 보기";

		// The three newline characters split this notice, and the next one, into four paragraphs
		// each.
		newUserOnlyNotice  = "해당 앱의 신규 사용자만 적립 받을 수 있습니다. 이전에 설치 또는 로그인 했던 앱을 삭제하거나 탈퇴하여도 적립 받을 수 없습니다.\n이벤트는 1회만 참여할 수 있으며 광고 물량 소진 및 종료시에는 적립받을 수 없습니다.\n반드시 제공되는 버튼을 눌러서 이동하시고 24시간 이내에 앱 설치 및 미션을 완료하셔야 합니다.\n적립 받지 못하신 경우에는 광고 리스트 하단의 이용문의를 통해 문의해주세요.";
		firstTimeOnlyNotice = "해당 이벤트에 최초 참여하시는 경우에만 적립 받을 수 있습니다. 이전에 참여하셨거나 또는 해당 서비스를 탈퇴하신 적이 있으셔도 적립 받을 수 없습니다.\n이벤트는 1회만 참여할 수 있으며 광고 물량 소진 및 종료시에는 적립받을 수 없습니다.\n반드시 제공되는 버튼을 눌러서 이동하시고 24시간 이내에 미션을 완료하셔야 합니다.\n적립 받지 못하신 경우에는 광고 리스트 하단의 이용문의를 통해 문의해주세요.";

		alreadyPaidMessage = "이미 지급된 항목입니다.";

		// Takes two arguments, filled in order as {0} and {1}.
		paidMessage = "{0} {1}가 지급되었습니다.";

		freePointsTitle = "무료 포인트 받기";
		// The newline puts the second sentence on its own line.
		installConfirmedMessage = "설치확인이 완료되었습니다.\n바로 실행해보세요.";
		notRewardableAppMessage = "포인트를 받을 수 있는 매체앱이 아닙니다.";
		invalidRequestMessage = "요청하신 정보가 잘못되어 처리할 수 없습니다.";
		alreadyPaidDetailMessage = "이미 지급된 항목입니다. 다른 곳에서 적립받은 경우 또는 이미 실행하신 이력이 있을 수 있습니다.";

		networkErrorMessage = "시스템 또는 네트워크 오류입니다. 잠시후 다시 시도해주세요.";
		adFinishedMessage = "종료되었거나 적립이 완료된 광고입니다.";
		invalidMarketMessage = "잘못된 마켓 정보입니다.";
		appNotInstalledMessage = "앱이 설치되지 않았습니다.";
		marketNotSupportedMessage = "이 단말기는 해당 마켓을 지원하지 않습니다.";
		deviceNotSupportedMessage = "지원하지 않는 기기입니다.";

		notRewardedMessage = "적립되지 않았습니다. 적립조건을 확인해주세요.";
		rewardFailedMessage = "적립실패. 잠시후 다시 시도해주세요.";
		notParticipatedMessage = "참여하지 않은 광고입니다. 처음부터 다시 진행해주세요.";

		// The two trailing newlines leave a blank line before the conditions text that follows.
		rewardConditionTitle = "적립 조건\n\n";

		installThenCheckGuide = "설치 후 설치확인을 해주세요.";
		installThenRunGuide = "앱을 설치 후 실행해주세요.";
		// Holds the same text as installThenRunGuide, but in a separate field.
		installAndRunGuide = "앱을 설치 후 실행해주세요.";

		// The single {0} takes the ad's name, wrapped in one pair of quotes.
		hideAdQuestion = "''{0}''을 목록에서 숨기시겠습니까?";
		hideLabel = "숨기기";
		showAllLabel = "전체보기";
		showHiddenAdsQuestion = "숨긴 광고를 모두 다시 표시하시겠습니까?";
		todaysPicksTitle = "오늘의 추천앱";

		// One not-installed message for each app store or browser the library can open.
		tStoreNotInstalledMessage = "티스토어가 설치되어 있지 않습니다.";
		olleMarketNotInstalledMessage = "올레마켓이 설치되어 있지 않습니다.";
		uplusMarketNotInstalledMessage = "유플러스마켓이 설치되어 있지 않습니다.";
		googlePlayNotInstalledMessage = "구글플레이가 설치되어 있지 않습니다.";
		browserNotInstalledMessage = "인터넷브라우저가 설치되어 있지 않습니다.";

		appLaunchFailedMessage = "앱실행을 실패하였습니다.";
		cannotRunAppMessage = "앱을 실행할 수 없습니다. 앱이 정상적으로 설치되었는지 확인해주세요.";
		// The five-minute figure is fixed text; nothing here ties it to a timer.
		runForInstallCheckMessage = "설치확인을 위하여 앱을 실행합니다. 정상적으로 실행되면 5분이내에 지급처리됩니다.";

		freeDownloadLabel = "무료다운";
		paidDownloadLabel = "유료다운";

		webPageLabel = "웹페이지";
		// Holds HTML markup, so it only renders as intended in a view that interprets HTML.
		checkInstallButtonHtml = "설치<br><small>확인</small>";
		eventLabel = "이벤트";

		getRewardLabel = "적립받기";
		pointInquiryLabel = "포인트 지급 관련 문의";
		// Ends with "v" so a version number can be appended directly.
		poweredByPrefix = "by AdPoint v";

		watchVideoShortGuide = "동영상을 시청해주세요.";
		installThenCheckShortGuide = "앱을 설치하신 후 '설치확인' 해주세요.";
		installAppShortGuide = "앱을 설치해 주세요";
		installThenRunShortGuide = "앱을 설치하신 후 실행해주세요.";
		// Uses the named token {attend} rather than an index, so an index-based formatter will not
		// fill it; it needs its own replacement.
		attendanceGuide = "앱 설치 {attend}일 후 '출석확인' 해주세요.";

		// Same text as moreDetailsLabel, kept in its own field.
		moreDetailsButtonLabel = "자세히 보기";
		freeDownloadBadge = "다운로드 무료";
		// Address of the Korean privacy policy text.
		privacyPolicyUrl = "http://www.adnetwork.example/sdk/privacy_policy_ko.txt";
		exitQuestion = "종료하시겠습니까?";
		permissionRequiredMessage = "해당 권한 설정 후 이용하시기 바랍니다.";
		
		// These four repeat downloadLabel, runLabel and similar texts, but each is a separate
		// field.
		downloadButtonLabel = "다운받기";
		runButtonLabel = "실행하기";
		participateButtonLabel = "참여하기";
		moveActionLabel = "이동하기";

		// Created last, after every label is set, because the formatter keeps a reference to this
		// object.
		currencyFormatter = new com.tnkfactory.ad.CurrencyFormatter(this);
	}
	
}
