/*
 * Holds the interstitial screen options: button labels, close-button scale and placement, and
 * behaviour flags. writeToParcel writes four strings, then two floats, then six booleans, and
 * readFromParcel reads them back in that order.
 */
package com.tnkfactory.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 전면 광고를 위한 화면 스타일 정보를 저장하는 클래스입니다.
 * 
 */
public class TnkAdInterstitialStyle implements Parcelable {

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * 오브젝트를 전송할 경우. 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(leftButtonLabel);
		dest.writeString(rightButtonLabel);
		dest.writeString(closeTitleLabel);
		dest.writeString(ppiTitleLabel);
		
		dest.writeFloat(closeButtonWidthScale);
		dest.writeFloat(closeButtonHeightScale);
		
		// Array positions 0–5 map to the fields in this order. readFromParcel unpacks by the same
		// indices, so any new flag must be appended in both methods.
		dest.writeBooleanArray(new boolean[] {
				closeButtonAlignTop, closeButtonAlignRight, exitButtonUseForLanding, enableBackPressClose, 
				useWindowMode, showTnkLogo
			});
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public void readFromParcel(Parcel in) {
		leftButtonLabel = in.readString();
		rightButtonLabel = in.readString();
		closeTitleLabel = in.readString();
		ppiTitleLabel = in.readString();
		
		closeButtonWidthScale = in.readFloat();
		closeButtonHeightScale = in.readFloat();
		
		// The length must equal the number of booleans written above.
		boolean[] flags = new boolean[6];
		in.readBooleanArray(flags);
		
		this.closeButtonAlignTop = flags[0];
		this.closeButtonAlignRight = flags[1];
		this.exitButtonUseForLanding = flags[2];
		this.enableBackPressClose = flags[3];
		this.useWindowMode = flags[4];
		this.showTnkLogo = flags[5];
	}

	/*
	 * 오브젝트를 수신할 경우.
	 */
	public TnkAdInterstitialStyle(Parcel in) {
		
		readFromParcel(in);
	}
	
	public TnkAdInterstitialStyle() {
		leftButtonLabel = null;
		rightButtonLabel = null;
		closeTitleLabel = null;
		ppiTitleLabel = null;
		
		// A scale of 1 keeps the close button at its base size on both axes.
		closeButtonWidthScale = 1;
		closeButtonHeightScale = 1;

		// By default the close button sits in the top-right corner.
		closeButtonAlignTop = true;
		closeButtonAlignRight = true;
		
		exitButtonUseForLanding = false;
		
		enableBackPressClose = false;
		useWindowMode = false;
		showTnkLogo = true;
	}
	
	public static final Parcelable.Creator<TnkAdInterstitialStyle> CREATOR = new TnkAdInterstitialStyleCreator();
	
	/** 
	 * 왼쪽 버튼 문자열 
	 */
	public String leftButtonLabel = null;
	
	/** 
	 * 오른쪽 버튼 문자열 
	 */
	public String rightButtonLabel = null;

	/** 
	 * Close 버튼 X 방향 비율 
	 */
	public float closeButtonWidthScale = 1;
	
	/** 
	 * Close 버튼 Y 방향 비율 
	 */
	public float closeButtonHeightScale = 1;
	
	/** 
	 * Close 버튼 수직 방향 상단 위치 
	 */
	public boolean closeButtonAlignTop = true;
	
	/** 
	 * Close 버튼 수평 방향 오른쪽 위치 
	 */
	public boolean closeButtonAlignRight = true;
	
	/** 
	 * 종료 버튼을 Landing 용으로 사용 
	 */
	public boolean exitButtonUseForLanding = false;
	
	/** 
	 * BackPress 로 광고 닫기 사용
	 */
	public boolean enableBackPressClose = false;
	
	/** 
	 * 윈도우 모드 사용 여부 
	 */
	public boolean useWindowMode = false;
	
	/** 
	 * TNK 로고 표시 여부 
	 */
	public boolean showTnkLogo = true;

	/**
	 * close 타이틀 라벨
	 */
	public String closeTitleLabel = null;
	/**
	 * PPI 타이틀 라벨	 
	 */
	public String ppiTitleLabel = null;

}
