/*
 * Loader typed on a raw List. Every override passes straight to AsyncTaskLoader, except
 * loadInBackground, which returns null, so any load it runs delivers null.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class CardInfoLoader extends AsyncTaskLoader<List> {

	public CardInfoLoader(Context context) {
		super(context);
	}

	@Override
	protected List onLoadInBackground() {
		return super.onLoadInBackground();
	}

	@Override
	public boolean cancelLoad() {
		return super.cancelLoad();
	}

	/**
	 * 继承自Loader
	 */
	@Override
	public void deliverResult(List data) {
		super.deliverResult(data);
	}

	@Override
	public void forceLoad() {
		super.forceLoad();
	}

	/**
	 * Runs on the loader's worker thread. The null returned here is what deliverResult and the
	 * loader callbacks receive.
	 */
	@Override
	public List loadInBackground() {
		return null;
	}

	@Override
	public void onCanceled(List data) {
		super.onCanceled(data);
	}

	/**
	 * 继承自Loader
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	protected void onForceLoad() {
		super.onForceLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
	}

	@Override
	protected void onStopLoading() {
		super.onStopLoading();
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void stopLoading() {
		super.stopLoading();
	}

	@Override
	public boolean takeContentChanged() {
		return super.takeContentChanged();
	}
}
