package com.tnkfactory.ad;

/**
 * Sizes in pixels that the ad list's views record when they are laid out, and that AdWallSpacer
 * reads to fill the rest of the list below the last row.
 */
class AdLayoutMetrics {

	static int viewWidth = 0;
	static int viewHeight = 0;
	static int listWidth = 0;
	static int listHeight = 0;

	/** height of the list header */
	static int topHeight = 0;
	/** number and height of the list footers */
	static int extraRowCount = 0;
	static int extraRowHeight = 0;
	/** height of one row, and what is added to it between rows (minus the divider) */
	static int rowHeight = 0;
	static int rowOffset = 0;
}
