/*
 * Writes a long in Korean large-number units when the ad wall style flag is set, and as plain
 * digits otherwise.
 */
package com.tnkfactory.ad;

class CurrencyFormatter implements NumberFormatter {

	final KoreanAdStrings owner;
	
	CurrencyFormatter(KoreanAdStrings owner) {
		this.owner = owner;
	}
	
	@Override
	public String format(long v) {
		StringBuilder buffer = new StringBuilder();
		if (TnkStyle.AdWall.enableCurrencyFormat) {
			if (v >= 1000000000000l) {
				long i = v / 1000000000000l;	// trillion
				v %= 1000000000000l;
				buffer.append(i).append("조");
			}
			if (v >= 100000000l) {
				long i = v /100000000l;	// hundred million
				v %= 100000000l;
				buffer.append(i).append("억");
			}
			if (v >= 10000l) {
				long i = v / 10000l;	// ten thousand
				v %= 10000l;
				buffer.append(i).append("만");
			}
			// A zero remainder is dropped unless nothing was written, so 10000 gives "1만", 0 gives
			// "0" and 123456789 gives "1억2345만6789".
			if (v != 0l || buffer.length() == 0) {
				buffer.append(v);
			}
		} else {
			buffer.append(v);
		}
		return buffer.toString();
	}
}
