package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

class AppLaunchClickListener implements View.OnClickListener
{
    final AdDetailView detailView;
    private Context context = null;

    public AppLaunchClickListener(AdDetailView view, Context context)
    {
        detailView = view;
        this.context = context;
    }

    public void onClick(View v) {

        String actionText = AdHelper.getJoinedValue(context, detailView.adItem.getAppId());

        // launch the app when it is installed, otherwise show the action text and start the download
        if (AdUtils.isInstalled(context, detailView.adItem.getAppPackage()) && actionText != null) {

            try {

                PackageManager pkgManager = context.getPackageManager();
                Intent launcher = pkgManager.getLaunchIntentForPackage(detailView.adItem.getAppPackage());
                // Any exception from the launch lands in the catch below, which keeps the detail
                // view open and shows the launch error toast.
                context.startActivity(launcher);

                // Removed only after startActivity returned without throwing.
                detailView.removeFromParent();
            } catch (Exception ex) {

                Logger.e("app launch error : " + ex.toString());
                Toast.makeText(context, AdConfig.getInstance().appLaunchErrorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            // Reassigned: the install info is ignored here and the item's own action text is
            // shown, as HTML, if present.
            actionText = detailView.adItem.getActionText(context);
            if (actionText != null) {
                Toast.makeText(context, Html.fromHtml(actionText), Toast.LENGTH_LONG).show();
            }
            detailView.startDownload();
        }


    }
}
