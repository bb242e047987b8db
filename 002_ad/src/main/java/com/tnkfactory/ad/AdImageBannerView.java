/*
 * Builds a dimmed, full-parent banner that shows a framed picture with a line of text and a square
 * close button beneath it. buildLayout calls computeLayoutSizes for eight pixel sizes, covering
 * the image, the content box, the background box and the close button. It then nests a background
 * picture, a content box and the controls inside a centred box. setImage and setTitle fill views
 * by id through the inherited findView, and clear detaches and recycles the one bitmap held.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 이미지와 설명이 있는 배너
@SuppressLint("ViewConstructor")
class AdImageBannerView extends AdBaseView {
	/**
	 * Holds the bitmap last given to setImage; clear recycles it, so callers must not reuse it
	 * afterwards.
	 */
	private Bitmap image = null;

	public static AdImageBannerView createImageBanner(Context context, int width, int height) {
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		AdImageBannerView bannerView = new AdImageBannerView(context, height, width, 99);
		bannerView.setLayoutParams(param);
		// The no-op listener makes the full-screen root consume taps on the dimmed area.
		bannerView.setOnClickListener(new EmptyImageBannerClickListener());
		bannerView.setSizes(width, height);
		return bannerView;
	}
	
	AdImageBannerView(Context context, int height, int width, int id) {
		super(context);
		setId(id);
		buildLayout(context, height, width);
	}
	
	public void setTitle(String title) {
		TextView tv = ((TextView) this.findView(5));
		if (tv != null)
			tv.setText(title);
	}
	
	public void setImage(Bitmap newImage) {
		// Id 4 is the background view that fills the centred box with FIT_XY, so the bitmap is
		// stretched to the box's exact size.
		ImageView img = ((ImageView) this.findView(4));
		if (img != null) {
			img.setImageBitmap(newImage);
		}
		image = newImage;
	}
	
	@Override
	protected void clear() {
		super.clear();
		// The bitmap is detached from the view before it is recycled, so the view never draws a
		// recycled bitmap.
		ImageView img = ((ImageView) this.findView(4));
        if (img != null) {
            img.setImageBitmap(null);
        }
		if (image != null) {
			image.recycle();
			image = null;
		}
	}


	private void buildLayout(Context context, int height, int width) {
	    this.setBackgroundColor(0xa0000000); // 배경을 반투명하게 만든다.
	    
	    // The array comes back in the order IW, IH, CW, CH, BGW, BGH, BW, BH, not the order of the
	    // declarations in computeLayoutSizes. Reordering either side means changing both.
	    int[] ls = computeLayoutSizes(width, height);
		final int IW = ls[0], IH = ls[1]; // image width, image height
		final int CW = ls[2], CH = ls[3]; // content width, content height
		final int BGW = ls[4], BGH = ls[5]; // bg width, bg height
		final int BW = ls[6], BH = ls[7]; // button width, button height(정사각형)
		    
        final int MATCH = RelativeLayout.LayoutParams.MATCH_PARENT; 

        // 이미지 배경
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BGW, BGH);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout bgView = new RelativeLayout(context);
        bgView.setLayoutParams(params);
        this.addView(bgView);
        
        params = new RelativeLayout.LayoutParams(MATCH, MATCH);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView backImg = ViewFactory.createImageView(context, params, 4);
        backImg.setScaleType(ImageView.ScaleType.FIT_XY);
        bgView.addView(backImg);
        
        params = new RelativeLayout.LayoutParams(CW, CH);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout content = new RelativeLayout(context);
        content.setLayoutParams(params);
        bgView.addView(content);
        
        params = new RelativeLayout.LayoutParams(IW, IH);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ImageView imgView = ViewFactory.createImageView(context, params, 2);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setOnClickListener(this);
        content.addView(imgView);

        // 닫기 버튼
        params = new RelativeLayout.LayoutParams(BW, BH);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageButton ibtn = ViewFactory.createImageButton(context, params, 3);
        AdUtils.applyButtonStyle(ibtn, null);
        ibtn.setOnClickListener(new BannerCloseListener(this));
        content.addView(ibtn);
        
        // The text fills the bottom row to the left of the close button, CW − BW wide and BH tall,
        // so text and button together span the content box.
        params = new RelativeLayout.LayoutParams(CW - BW, BH);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView txt = ViewFactory.createTextView(context, params, 5);
        txt.setMaxLines(2);
        // The padding of 10 is raw pixels, not dp, while the text size is given in dp.
        txt.setPadding(10, 0, 10, 0);
        txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txt.setTextColor(0xffc0c0c0);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        content.addView(txt);
	}

	private int[] computeLayoutSizes(int width, int height) {
	    float BGW, BGH; // bg width, bg height
	    float IW, IH; // image width, image height
	    float CW, CH; // content width, content height
	    float BW, BH; // button width, button height(정사각형)
	    
	    // Landscape example, 1920×1080: BGW 1497.6, BGH 998.9, image 1373.3 × 771.8, content
	    // 1373.3 × 895.4, close button 128.8 square.
	    if (width > height) {
	           BGW = width*0.78f;
	           BGH = BGW*0.667f;
	           IW = BGW*0.917f;
	           IH = IW*0.562f;
	           CW = BGW*0.917f;
	           CH = CW*0.652f;
	           BW = BGW*0.086f;
	           BH = BW;
	    }
	    else {
	           BGW = width*0.934f;
	           BGH = BGW*1.5f;
	           // A 1:1.5 box taller than the screen is rebuilt from 93.4% of the height instead.
	           // For example, 1080×1400 gives BGH 1513 > 1400, so BGH becomes 1307.6 and BGW
	           // 872.2.
	           if (BGH > height) {
	                  BGH = height*0.934f;
	                  BGW = BGH*0.667f;
	           }
	           IW = BGW*0.875f;
	           IH = IW*1.501f;
	           CW = BGW*0.875f;
	           CH = CW*1.643f;
	           BW = BGW*0.12f;
	           BH = BW;
	    }
	    
	    return new int[] { 
	        (int)(IW+0.5f),
	        (int)(IH+0.5f),
	        (int)(CW+0.5f),
	        (int)(CH+0.5f),
	        (int)(BGW+0.5f),
	        (int)(BGH+0.5f),
	        (int)(BW+0.5f),
	        (int)(BH+0.5f),
	    };
    }
	
}
