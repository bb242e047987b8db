/*
 * Global layout listener that copies the list's laid-out width and height into static
 * AdLayoutMetrics fields and then unregisters itself, so it runs once per registration.
 */
package com.tnkfactory.ad;

import android.os.Build;
import android.view.ViewTreeObserver;

class AdListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AdListView listView;

    AdListLayoutListener(AdListView view)
    {
        listView = view;
    }

    @Override
    public void onGlobalLayout() {

        // store the list view size once it is laid out
        AdLayoutMetrics.listWidth = listView.getListView().getWidth();
        AdLayoutMetrics.listHeight = listView.getListView().getHeight();
        // removeOnGlobalLayoutListener exists only from API 16; older devices need the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            listView.getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            listView.getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
