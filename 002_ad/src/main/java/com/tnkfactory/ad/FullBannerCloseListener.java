package com.tnkfactory.ad;

import android.view.View;

class FullBannerCloseListener implements View.OnClickListener {
       final AdFullBannerView banner;
       FullBannerCloseListener(AdFullBannerView imgBanner) {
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
