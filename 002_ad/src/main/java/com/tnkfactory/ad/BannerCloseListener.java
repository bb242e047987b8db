package com.tnkfactory.ad;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
       final AdImageBannerView banner;
       BannerCloseListener(AdImageBannerView imgBanner) {
              banner = imgBanner;
       }
       @Override
       public void onClick(View v) {
              // closeType is set before removal, so it already reads 0 while removeFromParent
              // runs.
              banner.closeType = 0;
              banner.removeFromParent(true);
       }
}
