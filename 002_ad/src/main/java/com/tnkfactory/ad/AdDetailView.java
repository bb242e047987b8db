/*
 * Shows an ad's detail panel over a list. A static factory builds the view tree either by
 * inflating a caller-supplied layout or by constructing a fixed tree in code, then fills it from
 * the AdItem. Both builders record the view ids that the private finders use, so the ids must be
 * set before bindData runs. The actionViews field decides whether lookups are scoped to one row
 * per campaign or search the whole tree. Button labels and click handlers are rebound whenever the
 * window becomes visible; clicks lead to performAction, and the result callbacks dismiss progress
 * and either detach the view or toast the item's error.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Instances are made only in code through create, so the XML-style constructors are absent; the
 * annotation silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
class AdDetailView extends AdLayout {

	// (default) layout ids 
	private int iconId = 0;
	/**
	 * Each id field holds the id a finder looks up and stays 0 until a builder assigns it. Tag,
	 * tag-point, tag-label and action ids are looked up inside each row view when actionViews is
	 * set.
	 */
	private int titleId = 0;
	private int subtitleId = 0;
	private int tagId = 0;
	private int tagPointId = 0;
	private int tagLabelId = 0;
	private int actionId = 0;
	private int noticeId = 0;
	private int confirmId = 0;
	private int cancelId = 0;
	private int imageId = 0;
	private int appDescId = 0;
	private int descButtonId = 0;
	private int dividerId = 0;
	/**
	 * Pixels per dp. Both builders replace the 2 with the configured density before any size or
	 * indent uses it.
	 */
	private float density = 2;

	/**
	 * Holds one row view per campaign of the item. It is null only on the inflated single-action
	 * path, which makes the finders search the whole tree and bindData handle a single action.
	 */
	private View[] actionViews = null;
	AdItem item;
	AdListView listView;
	/**
	 * Set only by buildFromLayout. When it is null, bindData styles the tags from the shared
	 * AdWall detail style instead.
	 */
	private TnkAdDetailLayout detailLayout = null;
	/**
	 * Released in removeFromParent, which recycles the bitmap and nulls this field.
	 */
	Bitmap featureBitmap = null;
	final Handler imageHandler = new ImageLoadedHandler(this);
	final Handler actionHandler = new ActionResultHandler(this);
	final Handler errorHandler = new ErrorResultHandler(this);

	// -------------- Static Methods --------------//

	/**
	 * Create instance of AdDetailView
	 * @param context Application context
	 * @param ad The AdItem to show detail
	 * @param width The width of dialog (For legacy layout)
	 * @param height The height of dialog (For legacy layout)
	 * @param detailLayout AdDetailLayout to customize
	 * @return AdDetailView instance
	 */
	public static AdDetailView create(Context context, AdItem ad, int width, int height, TnkAdDetailLayout detailLayout) {

		// Fills whatever parent the caller adds it to. On the default path the sized panel is
		// centred inside, and the half-transparent background covers the rest.
		ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

		AdDetailView detailView = null; // create using custom layout if layoutId is defined.
		// A descriptor whose layout id is 0 counts as absent, so the code-built tree is used. Both
		// constructors give the view the same fixed id, 96.
		if (detailLayout != null && detailLayout.layout != 0)
			detailView = new AdDetailView(context, ad, detailLayout, 96);
		else
			// create using default style
			detailView = new AdDetailView(context, ad, width, height, 96);
		detailView.setLayoutParams(containerParams);
		// Makes the whole area clickable so that taps on the dimmed region outside the panel are
		// consumed here and do nothing.
		detailView.setOnClickListener(new EmptyClickListener());
		// This must follow construction, because bindData reads the ids and actionViews that the
		// chosen builder has just set.
		detailView.bindData(context);
		return detailView;
	}

	// -------------- Initialization (Instance Methods) ---------------//

	AdDetailView(Context context, AdItem ad, int width, int height, int tag) {
		super(context);
		setId(tag);
		// Sets item, density, actionViews and every id the finders read.
		buildDefaultLayout(context, ad, width, height);
	}

	AdDetailView(Context context, AdItem ad, TnkAdDetailLayout detailLayout, int tag) {
		super(context);
		setId(tag);
		buildFromLayout(context, ad, detailLayout);
	}

	/**
	 * Used to hand focus back in removeFromParent and returned by parentLayout.
	 */
	public void setListView(AdListView lv) {
		listView = lv;
	}

	// ------------------  java api ------------------//

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// This runs on every change to visible, so the confirm label is recomputed each time from
		// the current install and join state.
		if (visibility == VISIBLE) {
			bindButtons(findConfirmButton(), findImageView());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the down event of the back key closes the panel. Other keys return false and pass
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			removeFromParent();
			return true;
		}
		return false;
	}

	@Override
	public AdLayout parentLayout() {
		return listView;
	};

	@Override
	public void removeFromParent() {
		// Focus goes back to the list first, so key events reach it once this view is detached.
		if (listView != null)
			listView.requestFocus();

		// Without a ViewGroup parent nothing is removed. A repeated call therefore only repeats
		// the focus request.
		if (getParent() != null && (getParent() instanceof ViewGroup)) {
			((ViewGroup) getParent()).removeView(this);
		}

		// The bitmap is recycled after detaching, and the field is cleared so a later call does
		// not recycle it again.
		if (featureBitmap != null) {
			featureBitmap.recycle();
			featureBitmap = null;
		}
	}

	// ------------------ view finder ------------------//

	private ImageView findIconView() {
		return (ImageView) findViewById(iconId);
	};

	private TextView findTitleView() {
		return (TextView) findViewById(titleId);
	};

	private TextView findSubtitleView() {
		return (TextView) findViewById(subtitleId);
	}

	private TextView findNoticeView() {
		return (TextView) findViewById(noticeId);
	}

	/**
	 * In per-row mode every row carries the same tag id, so the lookup must be scoped to row
	 * index. In single mode the index is ignored.
	 */
	private TextView findTagView(int index) {
		if (actionViews == null)
			return (TextView) findViewById(tagId);
		else
			return (TextView) actionViews[index].findViewById(tagId);
	}

	/**
	 * Split point and label views exist only in inflated row templates. A null result here makes
	 * bindData fall back to one formatted tag text.
	 */
	private TextView findTagPointView(int index) {
		if (actionViews == null)
			return null;
		else
			return (TextView) actionViews[index].findViewById(tagPointId);
	}

	private TextView findTagLabelView(int index) {
		if (actionViews == null)
			return null;
		else
			return (TextView) actionViews[index].findViewById(tagLabelId);
	}

	private TextView findActionView(int index) {
		if (actionViews == null)
			return (TextView) findViewById(actionId);
		else
			return (TextView) actionViews[index].findViewById(actionId);
	}

	private Button findConfirmButton() {
		return (Button) findViewById(confirmId);
	}

	private Button findCancelButton() {
		return (Button) findViewById(cancelId);
	}

	private TextView findAppDescView() {
		return (TextView) findViewById(appDescId);
	}

	private Button findDescButton() {
		return (Button) findViewById(descButtonId);
	}

	final ImageView findImageView() {
		return (ImageView) findViewById(imageId);
	};

	final private void bindData(Context context) {
		// The image view exists only if the layout defines one. With no feature URL, both it and
		// any view with id 1017 are hidden.
		ImageView imageView = findImageView();
		if (imageView != null) {
			if (item.getFeatureImageUrl() != null) {
				// Loading is handed to a FeatureImageLoader with a callback bound to this view;
				// the image is not set here.
				loadFeatureImage(item);
			} else {
				imageView.setVisibility(View.GONE);
				View imageFrame = findViewById(1017);
				if (imageFrame != null)
					imageFrame.setVisibility(View.GONE);
			}
		}

		ImageView applogo = findIconView();
		if (applogo != null) {
			// A cached icon is used only if it is fresh against the item's update time.
			Bitmap icon = IconCache.getInstance().loadIfFresh(context, item.getAppId(), item.getUpdateMillis());
			applogo.setImageBitmap(icon);
		}

		TextView titleText = findTitleView();
		if (titleText != null)
			titleText.setText(item.getTitle());

		TextView campaignSubtitle = findSubtitleView();
		if (campaignSubtitle != null)
			campaignSubtitle.setText(item.getSubtitle().replace(" ", "\u00a0"));

		// Selects the tag style index: 2 for web contents, 0 for free contents, and 1 otherwise.
		// Web wins when both flags hold. The index picks tag colours and backgrounds, and the
		// value 2 also selects the first-time notice.
		int buttonIndex = 1;
		if (item.isWebContents())
			buttonIndex = 2;
		else if (item.isFreeContents())
			buttonIndex = 0;

		// Builds one pass per row. The single-action path handles only campaign 0.
		int actionCount = (actionViews == null) ? 1 : actionViews.length;
		for (int i = 0; i < actionCount; i++) {
			// Campaign i must exist for each row. Both multi-row builders size actionViews from
			// getCampaignCount, so the indices line up.
			String point = AdStrings.getInstance().formatPoint(item.getCampaignItem(i).pointAmount);
			TextView tagText = findTagView(i);
			if (tagText != null) {
				if (detailLayout != null) {
					tagText.setTextColor(detailLayout.tag.getTextColor(buttonIndex));
					// A resource id of 0 means the layout gives no background, so the stock
					// nine-patch for buttonIndex is used.
					int res = detailLayout.tag.getBackgroundResource(buttonIndex);
					if (res == 0)
						AdUtils.setBackground(tagText, ImageResources.getNinePatchDrawable(getContext(), buttonIndex));
					else
						tagText.setBackgroundResource(res);
				}
				else {
					TnkStyle tagStyle = TnkStyle.AdWall.Detail.Body.Tag.getStyle(buttonIndex);
					if (tagStyle != null) {
						tagStyle.applyTextStyle(tagText);
						// A false result from applyBackground falls back to the stock nine-patch
						// for this index.
						if (!tagStyle.applyBackground(tagText))
							AdUtils.setBackground(tagText, ImageResources.getNinePatchDrawable(getContext(), buttonIndex));
					}
					else {
						// With no style for this index, the stock colour and nine-patch are used.
						tagText.setTextColor(ImageResources.getButtonColor(buttonIndex));
						AdUtils.setBackground(tagText, ImageResources.getNinePatchDrawable(getContext(), buttonIndex));
					}
				}

				String labelFormat = null;
				if (detailLayout != null)
					labelFormat = detailLayout.tag.pointLabelFormat;
				else
					labelFormat = TnkStyle.AdWall.Detail.Body.Tag.pointLabelFormat;

				// Default format: for point "500" and unit "P" it yields
				// "500<br><small>P</small>", rendered as the amount above a smaller unit line.
				if (labelFormat == null)
					labelFormat = "{point}<br><small>{unit}</small>";

				TextView pointTagView = findTagPointView(i);
				TextView labelTagView = findTagLabelView(i);
				// When the row template has its own point view, the amount and unit go into
				// separate views. The combined tag text is blanked so it does not repeat them.
				if (pointTagView != null) {
					pointTagView.setText(point);
					if (labelTagView != null) {
						labelTagView.setText(item.getPointUnit());
					}
					tagText.setText("");
				}
				else {
					if (labelTagView != null) {
						// An INVISIBLE label still takes up its space in the template.
						labelTagView.setVisibility(View.INVISIBLE);
					}
					// Both placeholders are replaced as plain text before parsing, so any markup
					// inside the point or unit string is parsed as HTML too.
					tagText.setText(Html.fromHtml(labelFormat.replace("{point}", point).replace("{unit}",
						item.getPointUnit())));
				}
			}

			// Each campaign supplies its own HTML label, rendered into row i's action view.
			String actionLabel = item.getCampaignItem(i).getDisplayText(getContext());
			TextView actionText = findActionView(i);
			if (actionText != null)
				actionText.setText(Html.fromHtml(actionLabel));
		}

		TextView noticeText = findNoticeView();
		if (noticeText != null) {
			String noticeLabel = item.getExtraDescription();
			// Without an extra description, the notice depends on buttonIndex: first-time-only
			// text for web contents and new-user-only text otherwise.
			if (noticeLabel == null) {
				if (buttonIndex == 2)
					noticeLabel = AdStrings.getInstance().firstTimeOnlyNotice;
				else
					noticeLabel = AdStrings.getInstance().newUserOnlyNotice;
			}
			// Each notice line is indented by 10 dp. At density 3 that is (int) 30.0 = 30 px.
			noticeText.setText(AdUtils.buildIndentedText((int) (10.0f * density), noticeLabel.split("\n")));
		}

		Button cancelButton = findCancelButton();
		if (cancelButton != null) {
			// Only the cancel button is wired here. Confirm and image clicks are bound in
			// bindButtons on each visibility change.
			cancelButton.setOnClickListener(new RemoveClickListener(this));
		}

		TextView appDescText = findAppDescView();
		Button appDescButton = findDescButton();
		if (appDescText != null) {
			String appDesc = item.getAppDescription();
			if (appDesc != null && appDesc.length() > 0) {
				boolean truncated = false;
				String[] lines = appDesc.split("\n");
				StringBuilder content = new StringBuilder();
				for (int i = 0; i < lines.length; i++) {
					content.append(lines[i]);
					// This is checked after appending, so line i = 2 is kept without a trailing
					// newline.
					if (i >= 2) {
						truncated = i < lines.length - 1;
						break;
					}
					// The 100-character count includes the newlines appended after earlier lines.
					if (content.length() > 100) {
						truncated = i < lines.length - 1;
						break;
					}
					content.append("\n");
				}

				appDescText.setText(content.toString());

				// The more-details button stays visible only when some text was left out.
				if (!truncated && appDescButton != null)
					appDescButton.setVisibility(View.GONE);
			}
			else {
				// A missing or empty description hides the text view, its button and the divider.
				appDescText.setVisibility(View.GONE);
				if (appDescButton != null)
					appDescButton.setVisibility(View.GONE);
				View divider = findViewById(dividerId);
				if(divider != null) {
					divider.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindButtons(Button confirmButton, ImageView featureImage) {
		// One listener instance serves both the feature image and the confirm button.
		AppLaunchClickListener appLaunch = new AppLaunchClickListener(this, getContext());

		if (featureImage != null)
			featureImage.setOnClickListener(appLaunch);

		if (confirmButton != null) {
			// Action type 3 is the video path, matching the branch in performAction that starts
			// the media activity.
			if (item.getActionType() == 3) {
				confirmButton.setText(AdStrings.getInstance().watchVideoLabel);
			}
			else {
				String joinedValue = AdHelper.getJoinedValue(getContext(), item.getAppId());
				// The run label needs both the package installed and a stored joined value for the
				// app id. Otherwise the label depends on whether the item is web contents.
				if (AdUtils.isInstalled(getContext(), item.getAppPackage()) && joinedValue != null)
					confirmButton.setText(AdStrings.getInstance().runAppLabel);
				else {
					if (item.isWebContents()) {
						confirmButton.setText(AdStrings.getInstance().moveActionLabel);
					} else
						confirmButton.setText(AdStrings.getInstance().participateButtonLabel);
				}
			}
			confirmButton.setOnClickListener(appLaunch);
		}
	}

	/**
	 * Replaces the truncated text from bindData with the whole description plus a trailing
	 * newline.
	 */
	final void showAppDescription() {
		TextView appDescText = findAppDescView();
		if (appDescText != null) {
			String appDesc = item.getAppDescription();
			appDescText.setText(appDesc + "\n");
		}
	}

	// ------------------ Event Handlers ------------------//

	private void performAction() {
		// A non-null error message blocks the action; the message is shown and nothing else
		// happens.
		String err = item.getErrorMessage();
		if (err != null) {
			AdUtils.showMessage(context, err);
			return;
		}

		if (item.getActionType() == 3) {
			try {
				// The finish listener is set on the activity class before the activity starts, so
				// it is already in place when the video runs.
				AdMediaActivity.setVideoListener(new VideoFinishListener(this));
				Intent intent = new Intent(context, AdMediaActivity.class);
				// Passing the item as an extra requires AdItem to be Parcelable or Serializable.
				intent.putExtra("extra_aditem", item);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.e("failed to start video.");
			}
			// The panel closes whether or not the activity started; a failure is only logged.
			removeFromParent();
		} else {
			// start open action.
			item.gotoMarket(context, this, new MarketResultListener(this));
		}
	}

	final void onConfirm() {
		// Dismisses any progress indicator before acting.
		dismissProgress();
		performAction();
	}

	final void startDownload() {
		// Progress is shown first. In the code shown here, onConfirm, onClose and onOpenClick each
		// dismiss it.
		showProgress(context);
		new ActionThread(this).start();
	}

	// ------------------ initialize view ------------------//
	private void buildFromLayout(Context context, AdItem item, TnkAdDetailLayout layout) {
		this.item = item;
		detailLayout = layout;

		// Needed here only for the notice indent in bindData, since this path computes no sizes.
		density = AdConfigManager.getInstance(context).getSettings().density;
		Logger.d("AdListDetailView:init() with TnkLayout");
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's XML layout params are not applied. They are
		// replaced with match-parent here.
		View mainLayout = inflater.inflate(layout.layout, null);
		mainLayout.setLayoutParams(containerParams);

		// A row template id of 0 selects single-action mode: tag and action ids come from the main
		// layout and actionViews stays null.
		if (layout.actionItem.layout == 0) {
			// single action item
			actionViews = null;
			tagId = layout.idTag;
			actionId = layout.idAction;
		}
		else {
			// multi action items
			actionViews = new View[item.getCampaignCount()];
			for (int i = 0; i < actionViews.length; i++) {
				View actionLayout = inflater.inflate(layout.actionItem.layout, null);
				ViewGroup actionWrapper = (ViewGroup) mainLayout.findViewById(layout.idActionList);
				actionWrapper.addView(actionLayout);
				actionViews[i] = actionLayout;
			}
			// layout from template
			tagId = layout.actionItem.idTag;
			tagPointId = layout.actionItem.idTagPoint;
			tagLabelId = layout.actionItem.idTagLabel;
			actionId = layout.actionItem.idAction;
		}
		// The tree is added before the ids are recorded. findDescButton below needs it attached to
		// find the button.
		addView(mainLayout);

		iconId = layout.idIcon;
		titleId = layout.idTitle;
		subtitleId = layout.idSubtitle;
		appDescId = layout.idAppDesc;
		noticeId = layout.idNotice;
		descButtonId = layout.idDescButton;
		confirmId = layout.idConfirm;
		cancelId = layout.idCancel;
		imageId = layout.idImage;

		// Only the inflated path wires the details button here. The code-built tree wires its
		// button where it is created.
		Button descButton = findDescButton();
		if (descButton != null) {
			descButton.setOnClickListener(new DismissOnClickListener(this));
		}
	}

	private void buildDefaultLayout(Context context, AdItem item, int width, int height) {
		this.item = item;

		// layout length
		float density = AdConfigManager.getInstance(context).getSettings().density;
		// The local density shadows the field; both hold the configured value for the rest of the
		// build.
		this.density = density;
		boolean isMoreAppiOption = AdConfigManager.getInstance(context).getSettings().moreAppiOption;

		// action items
		actionViews = new View[item.getCampaignCount()];

		// layout background
		setBackgroundColor(0x80000000);

		// layout sizes
		int[] sizes = computeSizes(width, height, density, isMoreAppiOption);
		// The index order is fixed by computeSizes: 13 holds the height, 12 the banner height, and
		// 4 and 5 both hold the square logo size.
		int layoutW = sizes[0];
		int layoutH = sizes[13];
		int bottomH = sizes[1];
		int statusW = sizes[2];
		int topBannerH = sizes[3];
		int layoutLogoW = sizes[4];
		int layoutLogoH = sizes[5];
		int headerH = sizes[6];
		int titleFontH = sizes[7];
		int subFontH = sizes[8];
		int actionBubbleH = sizes[9];
		int confirmButtonW = sizes[10];
		int confirmButtonH = sizes[11];
		int midBannerH = sizes[12];

		// container layout
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(layoutW,
			layoutH);
		// The sized panel is centred. The rest of this full-screen view shows the half-transparent
		// black background set just above (alpha 0x80).
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout container = new RelativeLayout(context);
		container.setLayoutParams(containerParams);

		// top area
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, topBannerH);
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// Ids 1013 to 1016 act as anchors for the RelativeLayout rules below, so they must stay
		// unique within the container.
		RelativeLayout top = ViewFactory.createRelativeLayout(context, topParams,
			1014);
		if (!TnkStyle.AdWall.Detail.Header.applyBackground(top))
			AdUtils.setBackground(top, ImageResources.getBottomFrameDrawable(getContext(), density));

		// top-left
		RelativeLayout.LayoutParams titleLeftParams = new RelativeLayout.LayoutParams(
			statusW, ViewGroup.LayoutParams.MATCH_PARENT);
		titleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		RelativeLayout titleLeft = ViewFactory.createRelativeLayout(context, titleLeftParams, 1015);

		// top-left logo
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(layoutLogoW, layoutLogoH);
		logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView logo = ViewFactory.createImageView(context, logoParams, 1003);
		titleLeft.addView(logo);

		// top-right
		RelativeLayout.LayoutParams titleRightParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, headerH);
		titleRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The title block sits right of the logo column and takes the top headerH pixels of the
		// banner.
		titleRightParams.addRule(RelativeLayout.RIGHT_OF, 1015);

		RelativeLayout titleRight = ViewFactory.createRelativeLayout(context, titleRightParams,
			1016);

		// title text...
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, titleFontH);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView titleText = ViewFactory.createTextView(context, titleParams,
			1001);
		titleText.setLines(2);
		titleText.setPadding(0, (int) (-2 * density), (int) (5 * density), 0);
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		TnkStyle.AdWall.Detail.Header.Title.applyTextStyle(titleText);
		titleRight.addView(titleText);

		// sub title
		RelativeLayout.LayoutParams subTitleRightParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, subFontH);
		// The subtitle sits below the title block and right of the logo column, with up to three
		// lines.
		subTitleRightParams.addRule(RelativeLayout.BELOW, 1016);
		subTitleRightParams.addRule(RelativeLayout.RIGHT_OF, 1015);

		RelativeLayout subTitleRight = new RelativeLayout(context);
		subTitleRight.setLayoutParams(subTitleRightParams);

		RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		subTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		TextView subTitleText = ViewFactory.createTextView(context, subTitleParams,
			1002);
		subTitleText.setPadding(0, 0, (int) (5 * density), 0);
		subTitleText.setMaxLines(3);
		subTitleText.setGravity(Gravity.LEFT | Gravity.TOP);
		TnkStyle.AdWall.Detail.Header.Subtitle.applyTextStyle(subTitleText);
		subTitleRight.addView(subTitleText);

		// top
		top.addView(titleLeft);
		top.addView(titleRight);
		top.addView(subTitleRight);
		container.addView(top);

		// bottom
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, bottomH);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		RelativeLayout bottom = ViewFactory.createRelativeLayout(context, bottomParams,
			1013);
		if (!TnkStyle.AdWall.Detail.Footer.applyBackground(bottom))
			AdUtils.setBackground(bottom, ImageResources.getEdgeDrawable(getContext(), density));

		RelativeLayout.LayoutParams btnWrapParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		btnWrapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnWrapParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout btnWrap = new LinearLayout(context);
		btnWrap.setLayoutParams(btnWrapParams);
		btnWrap.setOrientation(LinearLayout.HORIZONTAL);
		bottom.addView(btnWrap);

		// The two halves have equal weight, so they get equal widths, and the confirm and cancel
		// buttons each centre in one half.
		LinearLayout.LayoutParams leftWrapParams = new LinearLayout.LayoutParams(10,
			ViewGroup.LayoutParams.MATCH_PARENT);
		leftWrapParams.weight = 1;

		RelativeLayout leftBtnWrapper = new RelativeLayout(context);
		leftBtnWrapper.setLayoutParams(leftWrapParams);
		btnWrap.addView(leftBtnWrapper);

		LinearLayout.LayoutParams rightWrapParams = new LinearLayout.LayoutParams(10,
			ViewGroup.LayoutParams.MATCH_PARENT);
		rightWrapParams.weight = 1;

		RelativeLayout rightBtnWrapper = new RelativeLayout(context);
		rightBtnWrapper.setLayoutParams(rightWrapParams);
		btnWrap.addView(rightBtnWrapper);

		RelativeLayout.LayoutParams openButtonParams = new RelativeLayout.LayoutParams(
			confirmButtonW, confirmButtonH);
		openButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		Button open = ViewFactory.createButton(context, openButtonParams, 1010);
		open.setPadding(0, 0, 0, 0);
		open.setGravity(Gravity.CENTER);
		TnkStyle.AdWall.Detail.Footer.ConfirmButton.applyTextStyle(open);
		// Stock state selectors are used only when the footer style supplies no background.
		if (!TnkStyle.AdWall.Detail.Footer.ConfirmButton.applyBackground(open))
			AdUtils.setBackground(open, ImageResources.createStateSelector(getContext(), 12, 15));

		leftBtnWrapper.addView(open);

		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
			confirmButtonW, confirmButtonH);
		closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		Button close = ViewFactory.createButton(context, closeButtonParams, 1011);
		close.setPadding(0, 0, 0, 0);
		close.setGravity(Gravity.CENTER);
		close.setText(AdStrings.getInstance().cancelLabel);
		TnkStyle.AdWall.Detail.Footer.CancelButton.applyTextStyle(close);
		if (!TnkStyle.AdWall.Detail.Footer.CancelButton.applyBackground(close))
			AdUtils.setBackground(close, ImageResources.createStateSelector(getContext(), 10, 13));

		rightBtnWrapper.addView(close);
		container.addView(bottom);

		// body
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The scrolling body fills the space between the top banner (1014) and the bottom bar
		// (1013).
		bodyParams.addRule(RelativeLayout.BELOW, 1014);
		bodyParams.addRule(RelativeLayout.ABOVE, 1013);

		bodyParams.leftMargin = 0;
		bodyParams.rightMargin = 0;
		bodyParams.topMargin = 0;
		bodyParams.bottomMargin = 0;

		ScrollView body = new ScrollView(context);
		body.setLayoutParams(bodyParams);
		body.setPadding(0, 0, 0, 0);
		body.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		if (!TnkStyle.AdWall.Detail.Body.applyBackground(body))
			AdUtils.setBackground(body, ImageResources.getCornerDrawable(getContext(), density));

		// remove margin
		FrameLayout.LayoutParams bodyInnerParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bodyInnerParams.leftMargin = 0;
		bodyInnerParams.rightMargin = 0;
		bodyInnerParams.topMargin = 0;
		bodyInnerParams.bottomMargin = 0;

		LinearLayout bodyInner = new LinearLayout(context);
		bodyInner.setLayoutParams(bodyInnerParams);
		bodyInner.setOrientation(LinearLayout.VERTICAL);
		bodyInner.setPadding(0, 0, 0, 0);

		// The banner exists only when computeSizes gave a bitmap height, which happens in
		// landscape or with the option flag. Only then does imageId point at a view, so the
		// feature image is loaded and bound only in those layouts.
		if (midBannerH > 0) {
			LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, midBannerH);

			ImageView bannerImage = ViewFactory.createImageView(context, bannerParams, 1012);
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			bodyInner.addView(bannerImage);

			imageId = 1012;
		}

		// action item...
		for (int i = 0; i < actionViews.length; i++) {
			// Every row reuses ids 1005 and 1006, which is why the finders look inside
			// actionViews[i]. The action text is anchored left of the tag within its own row.
			LinearLayout.LayoutParams actionRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			actionRowParams.leftMargin = (int) (10 * density);
			actionRowParams.rightMargin = (int) (10 * density);

			RelativeLayout actionRow = new RelativeLayout(context);
			actionRow.setLayoutParams(actionRowParams);

			// point tag
			int tagWidth = (int) (TnkStyle.AdWall.Detail.Body.Tag.width * density);
			int tagHeight = (int) (TnkStyle.AdWall.Detail.Body.Tag.height * density);

			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
				tagWidth, tagHeight);
			tagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tagParams.addRule(RelativeLayout.CENTER_VERTICAL);

			TextView tagText = ViewFactory.createTextView(context, tagParams, 1005);
			tagText.setLines(3);
			tagText.setGravity(Gravity.CENTER); // align-middle
			tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			actionRow.addView(tagText);

			RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, actionBubbleH);
			actionParams.addRule(RelativeLayout.LEFT_OF, 1005);
			actionParams.addRule(RelativeLayout.CENTER_VERTICAL);

			TextView actionText = ViewFactory.createTextView(context, actionParams, 1006);
			actionText.setPadding(0, 0, (int)(2 * density), 0);
			actionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); // align-middle
			// The movement method lets long action text scroll inside the fixed bubble height.
			actionText.setMovementMethod(new ScrollingMovementMethod());
			TnkStyle.AdWall.Detail.Body.applyTextStyle(actionText);
			actionRow.addView(actionText);

			bodyInner.addView(actionRow);
			// Stored so bindData fills row i from campaign i.
			actionViews[i] = actionRow;

			// divider
			LinearLayout.LayoutParams rowDividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			View rowDivider = new View(context);
			rowDivider.setLayoutParams(rowDividerParams);
			// A 1-pixel light grey divider follows every row, including the last one.
			rowDivider.setBackgroundColor(0xffc0c0c0);
			bodyInner.addView(rowDivider);
		}

		// The description, details button, divider 1018 and notice follow the rows, in that order.
		TextView appDescText = ViewFactory.createTextView(
			context,
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT), 1007);
		((ViewGroup.MarginLayoutParams) appDescText.getLayoutParams()).setMargins(
			(int) (15 * density), (int) (10 * density), (int) (15 * density),
			0);
		TnkStyle.AdWall.Detail.Body.Desc.applyTextStyle(appDescText);
		bodyInner.addView(appDescText);

		Button descButton = ViewFactory.createButton(context,
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT), 1008);
		((LinearLayout.LayoutParams) descButton.getLayoutParams()).gravity = Gravity.CENTER;
		// With a transparent background only its text shows, coloured like the free-contents tag.
		descButton.setBackgroundColor(Color.TRANSPARENT);
		descButton.setText(AdStrings.getInstance().moreDetailsLabel);
		descButton.setTextColor(TnkStyle.AdWall.Detail.Body.Tag.Free.textColor);
		descButton.setTextSize(12);
		// bindData hides this button when the description was not truncated.
		descButton.setOnClickListener(new HideOnClickListener(this));
		bodyInner.addView(descButton);

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 1);
		dividerParams.leftMargin = (int) (15 * density);
		dividerParams.rightMargin = (int) (15 * density);
		View divider = ViewFactory.createView(context, dividerParams, 1018);
		divider.setBackgroundColor(0xffc0c0c0);
		bodyInner.addView(divider);

		LinearLayout.LayoutParams noticeTextParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		noticeTextParams.leftMargin = (int) (15 * density);
		noticeTextParams.rightMargin = (int) (15 * density);
		noticeTextParams.topMargin = (int) (10 * density);
		noticeTextParams.bottomMargin = (int) (10 * density);

		TextView noticeText = ViewFactory.createTextView(context, noticeTextParams, 1009);
		TnkStyle.AdWall.Detail.Header.Subtitle.applyTextStyle(noticeText);
		bodyInner.addView(noticeText);

		body.addView(bodyInner);
		container.addView(body);

		addView(container);

		// The ids are recorded last. imageId was set only along with the banner, and the tag-point
		// and tag-label ids are left at 0 on this path.
		iconId = 1003;
		titleId = 1001;
		subtitleId = 1002;
		tagId = 1005;
		actionId = 1006;
		appDescId = 1007;
		descButtonId = 1008;
		dividerId = 1018;
		noticeId = 1009;
		confirmId = 1010;
		cancelId = 1011;
	}

	/**
	 * Uses portrait when height exceeds width and landscape otherwise, so a square counts as
	 * landscape. Example, 1080 x 1920 portrait at density 3 with no option: height 1920 * 0.586 =
	 * 1125.12 -> 1125, width 1080 * 0.92 = 993.6 -> 994, top banner 231, logo 231 * 0.76 = 175.56
	 * -> 176, bottom bar 180, confirm button 324 x 100. The bitmap height is 0, so there is no
	 * banner.
	 */
	private int[] computeSizes(float width, float height, float density, boolean isMoreAppiOption) {
		float layoutH = 0;
		float layoutW = 0;
		float layoutBitmapH = 0;
		float statusW = 0;
		float topBannerH = 0;
		float layoutLogoH = 0;
		float layoutHeaderH = 0;
		float bottomH = 0;
		float titleFontH = 0;
		float subFontH = 0;
		float actionBubbleH = 0;
		float confirmButtonW = 0;
		float confirmButtonH = 0;

		// detect layout
		if (height > width) {
			if (isMoreAppiOption) {
				layoutH = height * 0.386f;
				layoutW = width * 0.820f;
				layoutBitmapH = layoutH * 0.554f;
			}
			else {
				layoutH = height * 0.586f;
				layoutW = width * 0.920f;
			}
			// Fixed dp sizes are scaled by density; the landscape branch below uses larger values.
			statusW = 70.0f * density;
			topBannerH = 77.0f * density;
			actionBubbleH = 54.0f * density;
		}
		else {
			if (isMoreAppiOption) {
				layoutH = height * 0.589f;
				layoutW = width * 0.760f;
				layoutBitmapH = layoutH * 0.554f;
			}
			else {
				layoutH = height * 0.842f;
				layoutW = width * 0.760f;
				layoutBitmapH = layoutH * 0.554f;
			}
			statusW = 90.0f * density;
			topBannerH = 99.0f * density;
			actionBubbleH = 70.0f * density;
		}

		bottomH = 60.0f * density;
		// The logo, header and font heights derive from the banner height, and the button sizes
		// from the bottom bar.
		layoutLogoH = topBannerH * 0.76f;
		layoutHeaderH = topBannerH * 0.5f;
		titleFontH = layoutLogoH * 0.5f;
		subFontH = layoutLogoH * 0.5f;
		confirmButtonW = bottomH * 1.8f;
		confirmButtonH = bottomH * 0.556f;

		// Only indices 0 to 13 are filled, and the caller reads only those.
		int[] result = new int[20];
		// Adding 0.5 before the int cast rounds to the nearest integer for these non-negative
		// values.
		result[0] = (int) (layoutW + 0.5f);
		result[1] = (int) (bottomH + 0.5f);
		result[2] = (int) (statusW + 0.5f);
		result[3] = (int) (topBannerH + 0.5f);
		result[4] = (int) (layoutLogoH + 0.5f);
		result[5] = (int) (layoutLogoH + 0.5f);
		result[6] = (int) (layoutHeaderH + 0.5f);
		result[7] = (int) (titleFontH + 0.5f);
		result[8] = (int) (subFontH + 0.5f);
		result[9] = (int) (actionBubbleH + 0.5f);
		result[10] = (int) (confirmButtonW + 0.5f);
		result[11] = (int) (confirmButtonH + 0.5f);
		result[12] = (int) (layoutBitmapH + 0.5f);
		result[13] = (int) (layoutH + 0.5f);

		return result;
	}

	/**
	 * The loader receives both this view and a callback bound to it.
	 */
	private void loadFeatureImage(AdItem item) {
		FeatureImageCallback listener = new FeatureImageCallback(this);
		new FeatureImageLoader(this, item, listener).start();
	}

	final void onClose() {
		dismissProgress();
		// With no error the panel closes and AdHelper is told the action finished. With an error
		// the panel stays open and a long toast shows the message.
		String errorMessage = item.getErrorMessage();
		if (errorMessage == null) {
			removeFromParent();
			AdHelper.onActionDone(context);
		}
		else {
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	// ------------------ Result Listener ------------------//
	final void onOpenClick() {
		dismissProgress();
		String errorMessage = item.getErrorMessage();
		if (errorMessage == null) {
			// The app is launched before the panel is removed and the completion notice is sent.
			AdHelper.launchApp(context, item.getAppId());

			removeFromParent();
			AdHelper.onActionDone(context);
		}
		else {
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
