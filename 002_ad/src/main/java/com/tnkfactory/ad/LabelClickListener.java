/*
 * Reveals the hidden action label of an abuse-check banner on the first tap on its layout. If the
 * label is not yet visible, it plays enter effect 6 with a LabelAnimationEndListener and makes the
 * label visible. It then removes itself from the layout, so later taps on the layout do nothing.
 */
package com.tnkfactory.ad;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LabelClickListener implements View.OnClickListener {
    final TextView label;
    final RelativeLayout layout;
    final BannerController manager;

    LabelClickListener(final BannerController manager, final TextView label, final RelativeLayout layout) {
        this.manager = manager;
        this.label = label;
        this.layout = layout;
    }

    public void onClick(final View view) {
        if (this.label.getVisibility() != View.VISIBLE) {
            final Animation enterAnimationSelf = AnimationFactory.getEnterAnimationSelf(6);
            enterAnimationSelf.setAnimationListener(new LabelAnimationEndListener(this));
            this.label.setAnimation(enterAnimationSelf);
            this.label.setVisibility(View.VISIBLE);
            this.layout.setOnClickListener(null);
        }
    }
}
