/*
 * Static helpers that build Android views in code and look them up by id. Each create method
 * constructs its widget with the given context, then hands it to applyLayoutParams. That method
 * sets layout params only when they are non-null and the id only when it is positive, so null and
 * 0 give a view with neither. The find methods return null instead of failing when the activity or
 * parent is null, or when no view has the id.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewFactory {

	public static View findViewInActivity(Activity activity, int id) {
		View view = null;
		if(activity != null) {
			view = activity.findViewById(id);
		}
		return view;
	}

	public static View findViewInView(View parent, int id) {
		View view = null;
		if(parent != null) {
			view = parent.findViewById(id);
		}
		return view;
	}

	public static ImageView createImageView(Context context, ViewGroup.LayoutParams params, int id) {
		ImageView view = new ImageView(context);
		applyLayoutParams(view, params, id);
		return view;
	}


	public static TextView createTextView(Context context, ViewGroup.LayoutParams params, int id) {
		TextView view = new TextView(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static Button createButton(Context context, ViewGroup.LayoutParams params, int id) {
		Button view = new Button(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static ImageButton createImageButton(Context context, ViewGroup.LayoutParams params, int id) {
		ImageButton view = new ImageButton(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static ListView createListView(Context context, ViewGroup.LayoutParams params, int id) {
		ListView listView = new ListView(context);
		applyLayoutParams(listView, params, id);
		return listView;
	}

	public static GridView createGridView(Context context, ViewGroup.LayoutParams params, int id) {
		GridView gridView = new GridView(context);
		applyLayoutParams(gridView, params, id);
		return gridView;
	}

	public static ProgressBar createProgressBar(Context context, ViewGroup.LayoutParams params, int id) {
		// The three-argument constructor applies the platform's inverse progress bar style.
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
		applyLayoutParams(progressBar, params, id);
		return progressBar;
	}

	public static WebView createWebView(Context context, ViewGroup.LayoutParams params, int id) {
		WebView view = new WebView(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static VideoSurfaceView createVideoView(Context context, ViewGroup.LayoutParams params, int id) {
		// The constructor registers the surface callback, so the video player is created only once
		// this view's surface exists.
		VideoSurfaceView view = new VideoSurfaceView(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static RelativeLayout createRelativeLayout(Context context, ViewGroup.LayoutParams params, int id) {
		RelativeLayout view = new RelativeLayout(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static LinearLayout createLinearLayout(Context context, ViewGroup.LayoutParams params, int id) {
		LinearLayout view = new LinearLayout(context);
		applyLayoutParams(view, params, id);
		return view;
	}

	public static View createView(Context context, ViewGroup.LayoutParams params, int id) {
		View view = new View(context);
		applyLayoutParams(view, params, id);
		return view;
	}


	public static void applyLayoutParams(View view, ViewGroup.LayoutParams params, int id) {
		// A null view is ignored rather than raising an error.
		if(view == null) {
			return;
		}

		if(params != null) {
			view.setLayoutParams(params);
		}

		// An id of 0 or less leaves the view's existing id as it is.
		if(id > 0) {
			view.setId(id);
		}
	}
}
