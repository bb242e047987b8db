package com.tnkfactory.ad;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
       final AdBaseView banner;
       BannerCloseListener(AdBaseView imgBanner) {
              banner = imgBanner;
       }
       @Override
       public void onClick(View v) {
              // closeReason is set before removal, so it already reads 0 while removeFromParent
              // runs.
              banner.closeReason = 0;
              banner.removeFromParent(true);
       }
}
