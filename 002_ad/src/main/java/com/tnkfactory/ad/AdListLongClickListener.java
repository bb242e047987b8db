/*
 * Long-click listener that returns showHiddenAdsDialog's result, which tells Android whether the
 * event was consumed.
 */
package com.tnkfactory.ad;

import android.view.View;

class AdListLongClickListener implements View.OnLongClickListener  {

    final AdListView listView;

    AdListLongClickListener(AdListView view)
    {
        listView = view;
    }

    public boolean onLongClick(View v) {
        return listView.showHiddenAdsDialog(v);
    }
}
