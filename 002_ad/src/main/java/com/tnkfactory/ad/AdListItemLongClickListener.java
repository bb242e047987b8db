/*
 * Long-click listener that passes the pressed view to showHiddenAdsDialog and returns its result
 * as the consumed flag.
 */
package com.tnkfactory.ad;

import android.view.View;

class AdListItemLongClickListener implements View.OnLongClickListener  {

    final AdListView listView;

    AdListItemLongClickListener(AdListView view)
    {
        listView = view;
    }

    public boolean onLongClick(View v) {
        return listView.showHiddenAdsDialog(v);
    }
}
