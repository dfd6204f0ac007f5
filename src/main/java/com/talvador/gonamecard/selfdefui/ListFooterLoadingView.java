/*
 * Footer row for a paged list: a small spinner and a text prompt, driven by four status codes. The
 * text for each status is registered with initPrompts, from a string resource or a literal.
 * updateStatus reads that text at call time, so a prompt must be set before its status is shown or
 * the text is null. Only STATUS_LOADING shows the spinner; an unknown code is stored but leaves
 * the views as they were.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ListFooterLoadingView extends LinearLayout {

	/**
	 * Status codes accepted by initPrompts and updateStatus; getStatus returns the last code given
	 * to updateStatus, or 0 before any call.
	 */
	public static final int STATUS_LOADING = 0x1001;

	public static final int STATUS_NOMORE = 0x1002;

	public static final int STATUS_TO_LOAD = 0x1003;

	public static final int STATUS_LOAD_ERROR = 0x1004;

	private int status;

	private ProgressBar progressBar;

	private TextView textView;

	private String loadingPrompt;

	private String noMorePrompt;

	private String toLoadPrompt;

	private String loadErrorPrompt;

	public ListFooterLoadingView(Context context) {
		super(context);
		this.setOrientation(HORIZONTAL);
		initViews();
	}

	private void initViews() {
		Context context = getContext();
		// Added with MATCH_PARENT params, the inner container fills this row, and its CENTER
		// gravity centres the spinner and text inside it.
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		container.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		textView = new TextView(context);
		container.addView(progressBar, new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		container.addView(textView, new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		this.addView(container, new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Codes other than the four statuses are ignored, and the string resource is resolved at once.
	 */
	public void initPrompts(int status, int resId) {
		Context context = getContext();
		if (status == STATUS_TO_LOAD) {
			toLoadPrompt = context.getString(resId);
		} else if (status == STATUS_LOADING) {
			loadingPrompt = context.getString(resId);
		} else if (status == STATUS_NOMORE) {
			noMorePrompt = context.getString(resId);
		} else if (status == STATUS_LOAD_ERROR) {
			loadErrorPrompt = context.getString(resId);
		}
	}

	public void initPrompts(int status, String text) {
		if (status == STATUS_TO_LOAD) {
			toLoadPrompt = text;
		} else if (status == STATUS_LOADING) {
			loadingPrompt = text;
		} else if (status == STATUS_NOMORE) {
			noMorePrompt = text;
		} else if (status == STATUS_LOAD_ERROR) {
			loadErrorPrompt = text;
		}
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
		invalidate();
	}

	/**
	 * TextView.setTextSize takes scaled pixels; requestLayout lets the footer resize to the new
	 * text height.
	 */
	public void setTextSize(float size) {
		textView.setTextSize(size);
		requestLayout();
	}

	public void updateStatus(int status) {
		this.status = status;
		switch (status) {
		case STATUS_LOADING:
			progressBar.setVisibility(View.VISIBLE);
			textView.setText(loadingPrompt);
			break;

		case STATUS_NOMORE:
			progressBar.setVisibility(View.GONE);
			textView.setText(noMorePrompt);
			break;

		case STATUS_TO_LOAD:
			progressBar.setVisibility(View.GONE);
			textView.setText(toLoadPrompt);
			break;

		case STATUS_LOAD_ERROR:
			progressBar.setVisibility(View.GONE);
			textView.setText(loadErrorPrompt);
			break;
		}
		invalidate();
	}
}
