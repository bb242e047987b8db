/*
 * Lays out a flat AdItemList as list rows holding a fixed number of item cells each, for an ad
 * wall. setItems and refresh pad the list to a whole number of rows. getCount reports those rows
 * plus one trailing spacer, and getView builds or reuses an AdItemRow and fills each cell through
 * bindItem and bindPointLabels. Styling comes from the TnkAdItemLayout when one is given,
 * otherwise from the static TnkStyle.AdWall settings. pause and resume pass straight through to
 * the adapter's ImageLoader.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class AdItemAdapter extends BaseAdapter {

	private Context context = null;
	private AdItemList items = null;
	/**
	 * Cells per row; must be at least 1 because it is a divisor in setItems, refresh, getCount and
	 * getItemViewType.
	 */
	private int columns = 1;
	private ImageLoader imageLoader = null;
	private View.OnClickListener itemClickListener = null;
	private View.OnLongClickListener itemLongClickListener = null;
	/**
	 * When null, every styling choice below falls back to TnkStyle.AdWall values.
	 */
	private TnkAdItemLayout layout = null;

	public AdItemAdapter(Context context,int columns,TnkAdItemLayout layout) {
		super();

		this.context = context;
		this.columns = columns;
		this.layout = layout;
		imageLoader = new ImageLoader(context);
	}

	
	public void pause() {
		imageLoader.pause();
	}
	
	public void resume() {
		imageLoader.resume();
	}
	
	public void setItemClickListener(View.OnClickListener l) {
		this.itemClickListener = l;
	}
	
	public void setItemLongClickListener(View.OnLongClickListener l) {
		this.itemLongClickListener = l;
	}
	
	public void setItems(AdItemList items) {
		// The list is kept by reference, so the padding added below also grows the caller's list.
		this.items = items;
		
		// pad the list with empty items so the last row is full
		int dummy = (columns - (this.items.size() % columns)) % columns;
		// With 3 columns and 7 items, dummy is (3 - 1) % 3 = 2, giving 9 items; with 6 items the
		// outer modulo turns 3 into 0, so nothing is added.
		for (int i = 0; i < dummy; i++) {
			this.items.add(new AdItem());
		}
		
		notifyDataSetChanged();
	}
	
	public void refresh() {
		if (items==null)
			return ;
		
		// The reload can change the size, so padding is recomputed afterwards to keep the count a
		// multiple of columns.
		items.refresh(context);
		
		int dummy = (columns - (items.size() % columns)) % columns;
		for (int i = 0; i < dummy; i++) {
			items.add(new AdItem());
		}
		
		notifyDataSetChanged();
		
	}

	/**
	 * Counts cells, padding included, whereas getCount counts rows.
	 */
	public int getItemCount() {
		if (items == null)
			return 0;

		return items.size();
	}
	
	public int getCount() {
		if (items == null)
			return 0;
		
		// The extra 1 is the spacer after the last ad row; for example, 6 items in 2 columns give
		// 3 ad rows and a count of 4.
		return items.size() / columns + 1;
	}

	public Object getItem(int position) {
		if (items == null)
			return null;

		// Indexes cells, not rows; an index past the end yields null.
		if (position < items.size())
			return items.get(position);

		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// Two view types keep the list from handing a spacer back as a convertView for an ad row,
		// or the reverse.
		return 2;
	}

	public int getItemViewType(int position) {
		// Positions below size / columns are ad rows; after padding, only the final position falls
		// through to the spacer.
		int rowCount = (items == null ? 0 : items.size()) / columns;
		if (position < rowCount)
			return 0;	// AdItemRow
		else
			return 1;	// AdWallSpacer
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		
		if (getItemViewType(position) == 1) {
			// The spacer is built fresh rather than reused because its height depends on position.
			return AdWallSpacer.create(context, position);
		}//if item type : spacer

		// ----------------------------------------------------------------------
		
		if (view == null) {
			view = AdItemRow.create(context, columns, layout);
		}//if view == null

		// Row 2 with 3 columns covers cells 6, 7 and 8.
		int firstIndex = position * columns;

		for (int i = 0; i < columns; i++) {
			
			int index = firstIndex + i;
			
			AdItemView itemView = ((AdItemRow)view).getCell(i);
			AdItem item = (AdItem)getItem(index);
			bindItem(itemView, item);
			// The tag carries the flat item index of this cell.
			itemView.setTag(index);
			
			if (layout!=null) {
				// Even and odd rows alternate backgrounds; a resource of 0 leaves the cell's
				// current background untouched.
				if (position % 2 == 0 && layout.bgItemEven!=0) 
					itemView.setItemBackground(layout.bgItemEven);
				else if (position % 2 == 1 && layout.bgItemOdd!=0) 
					itemView.setItemBackground(layout.bgItemOdd);
			} else {
				if (position % 2 == 0 && TnkStyle.AdWall.Item.background!=0) 
					itemView.setItemBackground(TnkStyle.AdWall.Item.background);
				else if (position % 2 == 1 && TnkStyle.AdWall.Item.backgroundStripe!=0) 
					itemView.setItemBackground(TnkStyle.AdWall.Item.backgroundStripe);
			}
			
			
		}//for i

		return view;
	}

	private void bindItem(AdItemView itemView, AdItem item) {

		long appId = item.getAppId();
		String bannerUrl = item.getBannerImageUrl();

		// A nonzero app id marks a real ad; anything else leaves the cell hidden and without
		// listeners.
		if (appId != 0) {

			if (itemView.getTitleView() != null) {
				// Non-breaking spaces stop the text from wrapping at word gaps.
				itemView.getTitleView().setText(item.getTitle().replace(" ", "\u00A0"));
			}//title
			if (itemView.getSubtitleView() != null) {
				itemView.getSubtitleView().setText(item.getSubtitle().replace(" ", "\u00A0"));
			}//subtitle

			if (itemView.getIconView() != null) {
				// A banner URL, when present, takes priority over the icon looked up by app id and
				// update time.
				if (bannerUrl==null)
					imageLoader.loadIcon(itemView.getIconView(), appId, item.getUpdateMillis());
				else
					imageLoader.loadUrl(itemView.getIconView(), bannerUrl);
			}//icon

			ImageView tagIconView = itemView.getTagIconView();
			if (tagIconView != null) {
				int badge = item.getBadgeType();
				// Badge 1 shows the "new" drawable and 2 the "best" one. Any other value, or an
				// unset drawable, clears the image so a recycled cell keeps no old badge.
				if (badge == 1) {
					if (TnkStyle.AdWall.Item.badgeNewDrawable!=0)
						tagIconView.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
					else
						tagIconView.setImageDrawable(null);
				} else if (badge == 2) {
					if (TnkStyle.AdWall.Item.badgeBestDrawable!=0)
						tagIconView.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
					else
						tagIconView.setImageDrawable(null);
				} else {
					tagIconView.setImageDrawable(null);
				}
			}//tagIconView

			TextView tagView = itemView.getTagView();
			if (tagView != null) {
				bindPointLabels(tagView, itemView.getTagPointView(), itemView.getTagLabelView(), item);
			}//tagView

			// Visibility is reset here because a recycled cell may have been hidden by the else
			// branch.
			itemView.setVisibility(View.VISIBLE);

			itemView.setOnClickListener(itemClickListener);
			itemView.setOnLongClickListener(itemLongClickListener);

		} else {

			// INVISIBLE rather than GONE keeps the cell's share of the row width.
			itemView.setVisibility(View.INVISIBLE);

			itemView.setOnClickListener(null);
			itemView.setOnLongClickListener(null);
		}

	}//bindItem

	
	/**
	 * Fills the point and unit views for an open offer, or the label for a completed one. Then it
	 * styles the label by label type.
	 */
	private void bindPointLabels(TextView labelView,TextView pointView,TextView pointUnitView,AdItem item) {
		long point = item.getPointAmount();
		String pointText = AdStrings.getInstance().formatPoint(point);
		String unit = item.getPointUnit();

		String label = null;
		String labelPoint = null;
		String labelUnit = null;
		// The type picks the label's text color and background below; completion wins over web,
		// then free, then review.
		int type = LABEL_REVIEW;
		
		boolean completed = item.flag;
		
		if (completed) {
			// 완료 됨
			type = LABEL_COMPLETED;

			label = ( (layout!=null) ? layout.tag.confirmLabelFormat : TnkStyle.AdWall.Item.Tag.confirmLabelFormat );
			if (label == null)
				label = AdStrings.getInstance().checkInstallButtonHtml;
			
		} else {
			if (item.isWebContents())
				type = LABEL_WEB;
			else if (item.isFreeContents())
				type = LABEL_FREE;
			else
				type = LABEL_REVIEW;
			
			label = ( (layout!=null) ? layout.tag.pointLabelFormat : TnkStyle.AdWall.Item.Tag.pointLabelFormat );
			if (label==null)
				label = "{point}<br>{unit} ";
		}
		// The point text always uses the point format, whatever the completion state.
		labelPoint = ((layout!=null) ? layout.tag.pointLabelFormat : TnkStyle.AdWall.Item.Tag.pointLabelFormat);
		if (labelPoint == null)
			labelPoint = "{point}<br>{unit}";
		
		labelUnit = ((layout!=null) ? layout.tag.pointUnitFormat : TnkStyle.AdWall.Item.Tag.pointUnitFormat);
		if (labelUnit == null)
			labelUnit = "{unit}";
		
		// If pointText is "500" and the unit is "P", the default "{point}<br>{unit} " becomes
		// "500<br>P ".
		label = label.replace("{point}", pointText).replace("{unit}", unit); 
		labelPoint = labelPoint.replace("{point}", pointText).replace("{unit}", unit); 
		labelUnit = labelUnit.replace("{point}", pointText).replace("{unit}", unit); 
		
		// An open offer shows the point and unit views and blanks the label. A completed one hides
		// them and shows the HTML label.
		if (!completed && pointView!=null) {
			
			pointView.setText(labelPoint);
			pointView.setVisibility(View.VISIBLE);
			if (pointUnitView!=null) { // InvisibleId = 4 / VisibleId = 0
				pointUnitView.setText(labelUnit);
				pointUnitView.setVisibility(View.VISIBLE);
			}
			if (labelView!=null)
				labelView.setText("");
		} else {
			if (pointView!=null) {
				pointView.setText(labelPoint);
				pointView.setVisibility(View.INVISIBLE);
			}
			if (pointUnitView!=null) { // InvisibleId = 4 / VisibleId = 0
				pointUnitView.setText(labelUnit);
				pointUnitView.setVisibility(View.INVISIBLE);
			}
			if (labelView!=null)
				labelView.setText(Html.fromHtml(label));
		}
		
		
		// Styling by type runs in both states, so the label always gets a color and background.
		if (layout !=null) {
			labelView.setTextColor(layout.tag.getTextColor(type));
			
			int bg = layout.tag.getBackgroundResource(type);
			if (bg == 0)
				AdUtils.setBackground(labelView, ImageResources.getNinePatchDrawable(context, type));
			else
				labelView.setBackgroundResource(bg);
		} else {
			TnkStyle tagStyle = TnkStyle.AdWall.Item.Tag.getStyle(type);
			if (tagStyle!=null) {
				tagStyle.applyTextStyle(labelView);
				if (!tagStyle.applyBackground(labelView)) {
					AdUtils.setBackground(labelView, ImageResources.getNinePatchDrawable(context, type));
				}
			} else {
				labelView.setTextColor(ImageResources.getButtonColor(type));
				AdUtils.setBackground(labelView, ImageResources.getNinePatchDrawable(context, type));
			}
		}
		
	}

	/**
	 * Label type codes, also passed to ImageResources to pick the default nine-patch and button
	 * color.
	 */
	private static final int LABEL_REVIEW = 1;
	private static final int LABEL_WEB = 2;
	private static final int LABEL_FREE = 0;
	private static final int LABEL_COMPLETED = 3;
}
