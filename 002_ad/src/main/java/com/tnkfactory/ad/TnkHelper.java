/*
 * Public static pass-throughs to AdUtils for string decoding, reading the two keys named in
 * AdConstants, and invoking a method by name on an object.
 */
package com.tnkfactory.ad;

/**
 * TNK Helper 기능 클래스
 */
public class TnkHelper {

	public static String decode(String str) {
		return AdUtils.decode(str);
	}

	public static String getAtKey() {
		return AdUtils.readKey(AdConstants.atKey);
	}

	public static String getArKey() {
		return AdUtils.readKey(AdConstants.arKey);
	}
	
	public static Object invokeMethod(Object object, String methodName, Object args[]) {
		return AdUtils.invokeMethod(object, methodName, args);
	}
}
