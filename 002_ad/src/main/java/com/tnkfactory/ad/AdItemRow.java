/*
 * Builds one horizontal list row of equal-width item cells, each cell wrapped in its own
 * RelativeLayout and given id 300 plus its column so getCell can find it. The row's measured
 * height is published to AdLayoutMetrics for the spacer to use.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
class AdItemRow extends LinearLayout {
	
	public static AdItemRow create(Context context, int columns, TnkAdItemLayout layout) {
		AdItemRow row = new AdItemRow(context, columns, layout);
		// With no layout, the row background shows through the 1-pixel gaps between cells as the
		// divider.
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if (layout==null)
			row.setBackgroundColor(TnkStyle.AdWall.dividerColor);
		else
			row.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, layout.paddingBottom);
		
		return row;
	}

	public AdItemRow(Context context, int column, TnkAdItemLayout layout) {
		super(context);

		buildCells(context, column, layout);
	}

	public AdItemView getCell(int column) {
		return (AdItemView)findViewById(300 + column);
	}

	private void buildCells(Context context, int columns, TnkAdItemLayout layout) {
		
		for (int i = 0; i < columns; i++) {

			// The width of 10 is nominal; weight 1 splits the row evenly among the cells.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			// Every cell after the first is shifted 1 pixel, leaving a gap that acts as the
			// divider line.
			if (i > 0) // Divider
				params.leftMargin = 1;
			
			RelativeLayout itemLayout = new RelativeLayout(context);
			
			itemLayout.setLayoutParams(params);
			if (layout!=null && layout.colorBg!=0) 
				itemLayout.setBackgroundColor(layout.colorBg);
			else
				itemLayout.setBackgroundColor(TnkStyle.AdWall.Item.backgroundColor);
			
			
			AdItemView cell = AdItemView.create(context, layout);
			cell.setId(300 + i);

			itemLayout.addView(cell);
			addView(itemLayout);
			
		}//for cells

		setOrientation(HORIZONTAL);
	}//buildCells

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This shared height is what AdWallSpacer subtracts per row.
		AdLayoutMetrics.rowHeight = h;
	}
}
