/*
 * Builds a dimmed, full-parent ad banner with a large image, a heading, a two-line description, a
 * rounded install button and a close button, which callers then fill in. The constructor runs
 * computeLayoutSizes first, which turns the given width and height into an array of pixel sizes,
 * and buildLayout reads that array by index to place each child. Children carry small integer ids,
 * and setTitle, setButtonText, setImages and clear find them again through the inherited findView.
 * The two bitmaps given to setImages stay in fields until clear detaches them from their views and
 * recycles them.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 텍스트, 버튼, 이미지가 있는 배너
class AdFullBannerView extends AdBaseView {
	/**
	 * Holds the two bitmaps last given to setImages. clear recycles both, so the view owns them
	 * and callers must not reuse them after clear.
	 */
	private Bitmap image = null;
	private Bitmap buttonImage = null;

	public static AdFullBannerView createFullBanner(Context context, int width, int height) {
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The constructor takes height before width, which is why the arguments appear in that
		// order here.
		AdFullBannerView bannerView = new AdFullBannerView(context, height, width, 99);
		bannerView.setLayoutParams(param);
		// Setting a click listener, even a no-op one, makes the full-screen root clickable, so
		// taps on the dimmed area are consumed here and do not reach views underneath.
		bannerView.setOnClickListener(new EmptyBannerClickListener());
		bannerView.setSizes(width, height);
		return bannerView;
	}
	
	public AdFullBannerView(final Context context, int height, int width, int id) {
		super(context);
		
		// The sizes must exist before buildLayout, which reads this array by index;
		// computeLayoutSizes lists what each slot holds.
		int layout[] = computeLayoutSizes(width, height);
		
		setId(id);
		buildLayout(context, height, width, layout);
	}
	
	public void setTitle(String title) {
		// Id 5 is the grey description view of up to two lines. The white heading with id 7 keeps
		// the label taken from TnkStyle.
		TextView tv = ((TextView) this.findView(5));
		if (tv != null)
			tv.setText(title);
	}
	
	public void setButtonText(String title) {
		// Id 10 is the rounded install button built in buildLayout.
		Button btn = ((Button) this.findView(10));
		if (btn != null)
			btn.setText(title);
	}
	
	public void setImages(Bitmap newImage, Bitmap newButton) {
		// Id 4 is the frame view that fills the whole centred box and is drawn above the id-2
		// image view, so the first bitmap is shown there with CENTER_CROP.
		ImageView img = ((ImageView) this.findView(4));
		if (img != null) {			
			img.setAdjustViewBounds(true);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageBitmap(newImage);
		}

		// Id 3 is the close button, so the second bitmap becomes its icon, stretched with FIT_XY
		// inside the button's padding.
		ImageButton btn = ((ImageButton) this.findView(3));
		if (btn != null) {
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setScaleType(ImageView.ScaleType.FIT_XY);
			btn.setImageBitmap(newButton);
		}
		
		image = newImage;
		buttonImage = newButton;
	}
	
	@Override
	protected void clear() {
		super.clear();

		// Each bitmap is detached from its view before it is recycled. A view still drawing a
		// recycled bitmap would throw at draw time.
		ImageView img = ((ImageView) this.findView(4));
        if (img != null) {
        	img.setImageBitmap(null);
        }
		ImageButton btn = ((ImageButton) this.findView(3));
		if (btn != null) {
			btn.setImageBitmap(null);
		}
		// Nulling each field after recycling makes a second clear call skip the bitmaps.
		if (image != null) {
			image.recycle();
			image = null;
		}
		
		if (buttonImage != null) {
			buttonImage.recycle();
			buttonImage = null;
		}
	}

	private void buildLayout(final Context context, int height, int width, int layout[]) {
	    this.setBackgroundColor(0xa0000000); // 배경을 반투명하게 만든다.
	    
	    // 이미지가 가로로 길면 가로 모드로 배치한다.
	    int ori = Configuration.ORIENTATION_PORTRAIT;
	    // layout[2] and layout[3] are the image width and height. computeLayoutSizes makes the
	    // image wider than tall exactly when width > height (IH = 0.5624·IW versus IW =
	    // 0.6667·IH), so this choice matches that method's own orientation.
	    if (layout[2] > layout[3]) {
	        ori = Configuration.ORIENTATION_LANDSCAPE;
	    }
		
	    final int textColor = Color.WHITE;
	    final int pushedTextColor = 0xff808080;
	    float textSize, descTextSize;
        final int MATCH = RelativeLayout.LayoutParams.MATCH_PARENT; 
        
		// Densities of 160 and 240 dpi get the smaller text sizes, and every other density takes
		// the default branch. Within each branch, tablets (per AdUtils.isTablet) get larger sizes
		// and landscape phones slightly smaller ones. For example, a 240 dpi landscape phone ends
		// with 13.0 and 11.9, applied later as dp.
		switch(getResources().getDisplayMetrics().densityDpi) {
		case 160:
		case 240:
			textSize = 13.5f; descTextSize=12.5f;
		  if (AdUtils.isTablet(context)) {
		        textSize = 21.0f; descTextSize=18.0f;
		  } else {
				if (ori == Configuration.ORIENTATION_LANDSCAPE) { textSize = 13.0f; descTextSize=11.9f; }
            }
		  break;
		default:
			textSize = 18f; descTextSize = 14f;
		  if (AdUtils.isTablet(context)) {
		        textSize = 24.0f; descTextSize=20.0f;
		  } else {
				if (ori == Configuration.ORIENTATION_LANDSCAPE) { textSize = 17.5f; descTextSize = 15.0f; }
            }
		  break;
		}
		
		String defMessage = ""; 
		String adUnitTitle;
		// A null style label falls back to an empty heading.
		if (TnkStyle.AdInterstitial.ppiTitleLabel == null) {
			adUnitTitle = defMessage;
		} else {
			adUnitTitle = TnkStyle.AdInterstitial.ppiTitleLabel;
		}
		
		 // layout[1] is -1, the value of MATCH_PARENT, so this box fills the root's height as well
		 // as its width. It holds the image, the frame and the content layer.
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH, layout[1]);
		 params.addRule(RelativeLayout.CENTER_IN_PARENT);
		 RelativeLayout bgView = new RelativeLayout(context);
		 bgView.setLayoutParams(params);
		 this.addView(bgView);
		
		// 광고 이미지 추가
		 params = new RelativeLayout.LayoutParams(layout[2], layout[3]);
		 params.addRule(RelativeLayout.CENTER_IN_PARENT);
		 ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
		 ImageView imgView = ViewFactory.createImageView(context, params, 2);
		 imgView.setScaleType(scaleType);
		 imgView.setOnClickListener(this);
		 bgView.addView(imgView);

		// 배후 이미지 추가
         params = new RelativeLayout.LayoutParams(MATCH, MATCH);
         params.addRule(RelativeLayout.CENTER_IN_PARENT);
         ImageView frameView = ViewFactory.createImageView(context, params, 4);
         frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         bgView.addView(frameView);

		 RelativeLayout content = new RelativeLayout(context);
		 params = new RelativeLayout.LayoutParams(MATCH, MATCH);
		 params.addRule(RelativeLayout.CENTER_IN_PARENT);
		 content.setLayoutParams(params);
		 bgView.addView(content);
		 
		 // 닫기 버튼 추가
		 params = new RelativeLayout.LayoutParams(layout[14]+layout[16]+layout[17], layout[15]+layout[16]+layout[17]);
		 params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 // The top margin is three quarters of AdUtils.getDisplayOffset, and the right margin is 9
		 // dp converted to pixels.
		 params.setMargins(0, (int) (AdUtils.getDisplayOffset(context, true) * 0.75f), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, getResources().getDisplayMetrics()), 0);
		 ImageButton closeButton = ViewFactory.createImageButton(context, params, 3);
		 // The padding is large on the left, small on top, small on the right and large at the
		 // bottom, which pushes the icon toward the top-right corner of its touch area.
		 closeButton.setPadding(layout[17], layout[16], layout[16], layout[17]);
		 AdUtils.applyButtonStyle(closeButton, null);
		 closeButton.setOnClickListener(new FullBannerCloseListener(this));
		 content.addView(closeButton);

		// These values give a pill shape: a 25 dp corner radius with a 1 dp white outline.
		final float btnRadii = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, getResources().getDisplayMetrics());
		final int btnBorder = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(btnRadii);
		gd.setStroke(btnBorder, Color.WHITE);
		
		// GradientDrawable.setColor(ColorStateList) exists only from API 21. Older devices get a
		// plain transparent fill with no darker pressed state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			gd.setColor(createButtonColors(Color.TRANSPARENT, Color.DKGRAY));
		} else {
			gd.setColor(Color.TRANSPARENT);
		}
		
		// 설치 버튼 추가
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(layout[10], layout[11]);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Button btn = ViewFactory.createButton(context, btnParams, 10);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(createButtonColors(textColor, pushedTextColor));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		btn.setPadding(0, 0, 0, 0);
		// setBackground needs API 16; setBackgroundDrawable is the older call for the same effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btn.setBackground(gd);
		} else {
			btn.setBackgroundDrawable(gd);
		}
		btn.setOnClickListener(this);
		content.addView(btn);
		
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// layout[13] is BBMargin. For 1080×1920 it is (1920 − 1284)/4 − 60.48 ≈ 98.5, rounded
			// to 99. That puts the 121 px button's centre 159 px from the bottom, the middle of
			// the 318 px band beside a centred image.
			btnParams.setMargins(0, 0, 0, layout[13]);

			// 타이틀 추가
			params = new RelativeLayout.LayoutParams(layout[4], layout[5]);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins(0, (int) (AdUtils.getDisplayOffset(context, true) * 0.75f), 0, 0);
			TextView titleView = ViewFactory.createTextView(context, params, 7);
			titleView.setMaxLines(1);
			// layout[6] is (width − IW)/2, so the heading text lines up with the image's sides;
			// for example, (1080 − 856)/2 = 112 px on each side.
			titleView.setPadding(layout[6], 0, layout[6], 0);
			titleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			titleView.setTextColor(textColor);
			titleView.setText(adUnitTitle);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			content.addView(titleView);

			// 내용 추가
			params = new RelativeLayout.LayoutParams(layout[7], layout[8]);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// layout[9] is DTMargin, measured from the content layer's top. With 1080×1920 it is
			// about 206 px, and the 111 px description box ends near 317.
			params.setMargins(0, layout[9], 0, 0);
			TextView descView = ViewFactory.createTextView(context, params, 5);
			descView.setMaxLines(2);
			descView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()), 0,
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()), 0);
			descView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			descView.setTextColor(0xffc0c0c0);
			descView.setEllipsize(TextUtils.TruncateAt.END);
			descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descTextSize);
			content.addView(descView);
		}
		else {
			btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// layout[12] is BRMargin, (width − base)/2 plus 3.5% of BW. This places the button's
			// right edge just inside the right end of a base-wide row centred across the width.
			btnParams.setMargins(0, 0, layout[12], layout[13]);

			// 타이틀 추가
			params = new RelativeLayout.LayoutParams(layout[4], layout[5]);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// This is the same arithmetic as BBMargin: (height − image height)/4 − heading
			// height/2 centres the heading in the band above a centred image. For example, height
			// 1440 with layout[3] = 1028 and layout[5] = 115 gives 103 − 57.5 = 45.5, cast to 45.
			params.setMargins(0, (int) ((height - layout[3]) / 2.0f / 2.0f - layout[5] / 2.0f), 0, 0);
			TextView titleView = ViewFactory.createTextView(context, params, 7);
			titleView.setMaxLines(1);
			titleView.setPadding(layout[14], 0, layout[14], 0);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			titleView.setTextColor(textColor);
			titleView.setText(adUnitTitle);
			content.addView(titleView);

			// 내용 추가 (설치 버튼 왼쪽)
			params = new RelativeLayout.LayoutParams(layout[7], layout[8]);
			// The description aligns with the button's top and ends at its left edge. Since DW =
			// base − BW and DH = BH, description and button together form one row that is base
			// wide and as tall as the button.
			params.addRule(RelativeLayout.ALIGN_TOP, 10);
			params.addRule(RelativeLayout.LEFT_OF, 10);
			params.setMargins(0, 0, 0, 0);
			TextView descView = ViewFactory.createTextView(context, params, 5);
			descView.setMaxLines(2);
			descView.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics()), 0,
					(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()), 0);
			descView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			descView.setTextColor(0xffc0c0c0);
			descView.setEllipsize(TextUtils.TruncateAt.END);
			descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descTextSize);
			content.addView(descView);
		}
	}
	
    /**
     * Returns pixel sizes in fixed slots read by buildLayout: 0 width, 1 the MATCH_PARENT value
     * -1, 2–3 image, 4–6 heading size and side padding, 7–9 description size and top margin, 10–13
     * install button size and margins, 14–15 close icon, and 16–17 close paddings. Each float is
     * rounded half up by adding 0.5 before the cast, except the two paddings, which are truncated.
     */
    private int[] computeLayoutSizes(int width, int height) {
        DisplayMetrics disp = getResources().getDisplayMetrics();
        int ori = (width > height) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        
        float IW, IH; // image width, image height
        float TW, TH, TPadding; // title width, title height, title padding
        float BW, BH; // button(install) width, height
        float BRMargin, BBMargin; // button right margin, button bottom margin
        float DW, DH, DTMargin; // description width, height, top margin
        float closeWidth, closeHeight;
        
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
               // displayRate cancels: 1700/r × height·r/1440 is round(height × 1700/1440) for any
               // screen width, up to float rounding. For example, height 1440 gives base 1700, an
               // image of 1827.5 × 1027.8, a button of 425 × 148.75 and a description width of
               // 1275.
               float displayRate = 2960f / disp.widthPixels;
               float base = Math.round(1700f / displayRate * (height / (1440f / displayRate)));
               float baseHeight = base * 0.5624f;
               IW = base * 1.075f;
               IH = IW * 0.5624f;
               TW = IW;
               TH = height * 0.08f;
               TPadding = (width - IW) / 2.0f;
               BW = base * 0.25f;
               BH = BW * 0.35f;
               BRMargin = (width - base) / 2.0f + BW * 0.035f;
               // (height − baseHeight)/2 is the band below a base-high block. Halving it again and
               // subtracting BH/2 centres the button in that band, for example (1440 − 956.08)/4 −
               // 74.375 ≈ 46.6.
               BBMargin = (height - baseHeight) / 2.0f / 2.0f - BH / 2.0f;
               DW = base - BW;
               DH = BH;
               DTMargin = 0.0f;
               
               closeWidth = height*0.07f; // 작은 사이즈 기준
               closeHeight = closeWidth;   // 정방향으로 만들기 위해
        }
        else {
               // Here the rate uses heightPixels but cancels the same way, so IH is round(width ×
               // 1712/1440). For example, width 1080 gives IH 1284 and IW 856.0.
               float displayRate = 2960f / disp.heightPixels;
               IH = Math.round(1712f / displayRate * (width / (1440f / displayRate)));
               IW = IH * 0.6667f;
               TW = width;
               TH = height * 0.061f;
               TPadding = (width - IW) / 2.0f;
               BW = width * 0.5f;
               BH = height * 0.063f;
               BRMargin = 0.0f;
               BBMargin = (height - IH) / 2.0f / 2.0f - BH * 0.5f;
               DW = IW;
               DH = TH * 0.95f;
               // 이미지 아래 남는 공간에 맞춰 설명 위치를 정한다.
               float bottomSpace = (height - IH) / 2.0f;
               // If the band cannot hold the heading plus the description, the description starts
               // at 84.5% of the band. Otherwise it ends about 1% of DH before the band's end. For
               // example, at 1080×1920 the band is 318 and TH + DH = 117.1 + 111.3 = 228.4, so the
               // else branch gives 318 − 112.4 ≈ 205.6.
               if (bottomSpace <= TH + DH) {
                      DTMargin = bottomSpace * 0.845f;
               } else {
                      DTMargin = bottomSpace - DH * 1.01f;
               }
               
               closeWidth = width * 0.07f;
               closeHeight = closeWidth;
        }
        
         return new int[] { 
            (int)(width + 0.5f),    // full width
            -1,                 // full height
            (int)(IW + 0.5f),   // image width
            (int)(IH + 0.5f),   // image height
            (int)(TW + 0.5f),   // title width
            (int)(TH + 0.5f),   // title height
            (int)(TPadding + 0.5f),  // title padding
            (int)(DW + 0.5f),   // description width
            (int)(DH + 0.5f),   // description height
            (int)(DTMargin + 0.5f),  // description top margin
            (int)(BW + 0.5f),   // button(install) width
            (int)(BH + 0.5f),   // button(install) height
            (int)(BRMargin + 0.5f),  // button right margin
            (int)(BBMargin + 0.5f),  // button bottom margin
            (int)(closeWidth+0.5f),
            (int)(closeHeight+0.5f),
            (int)(closeWidth*0.1f),  // close padding (small)
            (int)(closeWidth*0.5f),  // close padding (large)
            };
    }
    
    /**
     * A pressed button gets pushColor and any other state gets defColor. The empty state array
     * matches every state and the first matching row wins, so it must stay last or the pressed
     * colour would never show.
     */
    private ColorStateList createButtonColors(int defColor, int pushColor) {
		return new ColorStateList (
				new int[][] {new int[] {android.R.attr.state_pressed}, new int[0]}, 
				new int[] { pushColor, defColor } 
				);
    }
}
