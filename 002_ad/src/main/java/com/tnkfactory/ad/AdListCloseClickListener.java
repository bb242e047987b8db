/*
 * Click listener that sets the list's closeReason to 0 and then removes the list view from its
 * parent.
 */
package com.tnkfactory.ad;

import android.view.View;

class AdListCloseClickListener implements View.OnClickListener {

    final AdListView listView;

    AdListCloseClickListener(AdListView view)
    {
        listView = view;
    }

    public void onClick(View v) {
        listView.closeReason = 0;
        listView.removeFromParent(true);
    }
}
