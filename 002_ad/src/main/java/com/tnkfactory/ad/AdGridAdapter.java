/*
 * Feeds a grid of ad rows. setItems stores the list, pads it to a full last row and refreshes the
 * grid. getView reuses or creates an AdRowView and fills its title, subtitle, icon, badge and
 * action button from the item. The host resumes and pauses the shared icon loader through
 * startImageLoader and stopImageLoader.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter for ad rows. Placeholder items with appId 0 fill the last row.
 */
public class AdGridAdapter extends BaseAdapter {
    private Context context = null;
    private AdItemList items = new AdItemList();
    private ImageLoader imageLoader = null;

    /**
     * Set once in the constructor, so padding always uses the column count given there.
     */
    private int columns = 1;

    public AdGridAdapter (Context context, int columns) {
        this.context = context;
        this.columns = columns;
        imageLoader = new ImageLoader(context);
    }

    public void startImageLoader() {
        imageLoader.resume();
    }

    public void stopImageLoader() {
        imageLoader.pause();
    }

    /**
     * Pads the given list in place. columns must be at least 1.
     */
    public void setItems(AdItemList items) {
        // The caller's list object itself is kept and grown, so the caller sees the placeholders
        // too. A second call with the same list adds nothing, because its size is then a multiple
        // of columns.
        this.items = items;
        // 마지막 줄을 빈 항목으로 채운다.
        int emptyItemCount = (columns - items.size() % columns) % columns;
        // For example, 7 items in 3 columns give 7 % 3 = 1, then 3 - 1 = 2, and 2 % 3 = 2
        // placeholders. With 6 items, (3 - 0) % 3 = 0: the outer modulo turns a full row's 3 into
        // 0, and an empty list also gets 0.
        for (int i = 0; i < emptyItemCount; i++) {
            items.add (new AdItem());
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an ad, and changes when
        // setItems reorders the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type, so placeholder and real rows share the AdRowView layout,
        // switched by setEmptyItem.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        AdItem item = null;

        // A recycled view is cast to AdRowView below, which holds because this adapter only ever
        // creates that type.
        if (convertView == null) {
            convertView = AdRowView.create(context);
        }

        item = (AdItem)getItem(position);
        long id = item.getAppId();

        // Items with appId 0 are the placeholders added by setItems.
        if (id == 0) {
            ((AdRowView)convertView).setEmptyItem (true);
        }
        else {
            ((AdRowView)convertView).setEmptyItem (false);

            // Expects an AdRowView whose title, subtitle, icon, badge and action children use ids
            // 1 to 5.
            TextView titleView = (TextView)ViewFactory.findViewInView(convertView, 1);
            TextView subtitleView = (TextView)ViewFactory.findViewInView(convertView, 2);

            // Non-breaking spaces keep the text from wrapping at word breaks.
            titleView.setText(item.getTitle().replace(" ", "\u00A0"));
            subtitleView.setText(item.getSubtitle().replace(" ", "\u00A0"));


            long modified = item.getUpdateMillis();

            convertView.setTag (id);
            ImageView iconView = (ImageView)ViewFactory.findViewInView(convertView, 3);
            imageLoader.loadIcon (iconView, id, modified);
            
    		ImageView badgeView = (ImageView)ViewFactory.findViewInView(convertView, 4);
    		int badge = item.getBadgeType();
    		// Every path sets or clears the badge, so a recycled row never keeps an old one.
    		switch (badge) {
    		case 1:
            	// A style drawable of 0 means none is configured, so the badge is cleared instead
            	// of loading resource 0.
            	if (TnkStyle.AdWall.Item.badgeNewDrawable != 0) {
            		badgeView.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
            	} else {
            		badgeView.setImageDrawable(null);
            	}

                break;

    		case 2:
                if (TnkStyle.AdWall.Item.badgeBestDrawable != 0) {
                	badgeView.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
                } else {
                	badgeView.setImageDrawable(null);
                }

                break;

    		default:
    			badgeView.setImageDrawable(null);
    			break;
    		}

            // The web check comes first and gives 2, free gives 0, and anything else gives 1.
            int actionType = 1;
            // For example, an item that is both web and free content gets 2.
            if (item.isWebContents()) {
                actionType = 2;
            }
            else if (item.isFreeContents()) {
                actionType = 0;
            }

            TextView actionView = (TextView)ViewFactory.findViewInView(convertView, 5);

            // Color, text and background all come from ImageResources by the same actionType, so
            // the three stay matched on a recycled row.
            actionView.setTextColor (ImageResources.getButtonColor (actionType));
            actionView.setText (ImageResources.getButtonText (actionType));
            AdUtils.setBackground(actionView, ImageResources.getBitmapDrawable(context, actionType));


        }
        // Placeholder rows skip every child update and rely on setEmptyItem(true) for their look.
        return convertView;
    }

}
