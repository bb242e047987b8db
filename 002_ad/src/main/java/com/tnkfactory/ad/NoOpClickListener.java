/*
 * Click listener whose onClick does nothing.
 */
package com.tnkfactory.ad;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    public void onClick(View v) {

    }
}
