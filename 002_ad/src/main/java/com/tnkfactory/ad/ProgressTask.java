/*
 * AsyncTask base that can show a spinner in a non-cancelable dialog while runInBackground does the
 * subclass's work. doInBackground is final, so subclasses put their work only in runInBackground.
 * A subclass that overrides onPostExecute has to call super, or the spinner stays up. isFailure
 * treats a returned Throwable as failure.
 */
package com.tnkfactory.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

abstract class ProgressTask extends AsyncTask<Object, Integer, Object> {
	protected Context context = null;
	protected ProgressDialog progressDialog = null;
	protected boolean showProgress = true;
	
	public ProgressTask(final Context context, final boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}
	
	@Override
	protected void onPreExecute() {
		// The null check builds the dialog at most once per task instance.
		if (showProgress && progressDialog == null) {
			// Converts 40 dp to pixels with the display metrics; at density 2 that gives 80 px for
			// the spinner's side.
			final int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					40, context.getResources().getDisplayMetrics());
			
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			RelativeLayout progressContent = new RelativeLayout(context);
			progressContent.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        
	        ProgressBar progressBar = new ProgressBar(context);
	        progressBar.setLayoutParams(params);
	        
	        progressContent.addView(progressBar);

			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			
			// A failure while showing, such as a context that cannot host a window, is swallowed,
			// and the task runs without a spinner.
			try{
				progressDialog.setContentView(progressContent);
				progressDialog.show();
			}catch(Exception e){}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return runInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Dismisses only a dialog that is still showing, and ignores any failure, for example
		// after its window has already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			try{
				progressDialog.dismiss();
			}catch(Exception e){}
		}
	}
	
	protected abstract Object runInBackground(Object[] params);
	
	protected boolean isFailure(Object result) {
		// instanceof is already false for null, so a null result counts as success.
		return result != null && result instanceof Throwable;
	}
}
