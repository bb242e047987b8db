/*
 * Click listener that reveals the app description and then sets the clicked view to GONE, freeing
 * its layout space.
 */
package com.tnkfactory.ad;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

    final AdDetailView detailView;

    HideOnClickListener( AdDetailView view)
    {
        detailView = view;
    }

    public void onClick(View v) {
        detailView.showAppDescription();

        v.setVisibility(View.GONE);
    }
}
