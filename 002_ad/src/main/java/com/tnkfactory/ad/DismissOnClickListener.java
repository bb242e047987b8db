/*
 * Click listener that shows the app description and then hides the clicked view with GONE, so the
 * view also stops taking layout space.
 */
package com.tnkfactory.ad;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    final AdDetailView detailView;

    DismissOnClickListener( AdDetailView view)
    {
        detailView = view;
    }

    public void onClick(View v) {
        detailView.showAppDescription();

        v.setVisibility(View.GONE);
    }
}
