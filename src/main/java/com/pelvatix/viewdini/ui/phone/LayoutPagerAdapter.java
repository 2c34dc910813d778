package com.pelvatix.viewdini.ui.phone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

/**
 * Adapter that hosts the pages needed
 */
public abstract class LayoutPagerAdapter extends PagerAdapter {

	/**
	 * One view per layout, held strongly and never cleared, so a destroyed page comes back as the
	 * same view.
	 */
	private View[] pageViews;
	private UiCommands viewDelegate;

	/**
	 * Gets an array containing the ids of layouts that should be used for the
	 * pages.
	 */
	public abstract int[] getLayoutIds();

	/**
	 * Gets the resource ID used as a title for the page.
	 */
	public abstract int getTitleId();

	/**
	 * Gets the delay passed on when the first page shows the indicator.
	 */
	public abstract int getAutoScrollDelay();

	/**
	 * True if the first page shows an overlay, in which case the title and delay
	 * are passed on. False otherwise.
	 */
	public abstract boolean hasOverlay();

	@Override
	public final int getCount() {
		// getLayoutIds must keep the same length, since the view cache is sized from its first
		// result.
		return this.getLayoutIds().length;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	/**
	 * position must lie within the range of the layout ids.
	 */
	private View inflatePage(final LayoutInflater inflater, final int position) {
		final int[] ids = this.getLayoutIds();
		if (pageViews == null) {
			pageViews = new View[ids.length];
		}
		View page;
		if (pageViews[position] != null) {
			page = pageViews[position];
		} else {
			page = inflater.inflate(ids[position], null);
			pageViews[position] = page;
		}
		return page;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View page = inflatePage(inflater, position);

		container.addView(page, 0);
		// Shown each time page 0 is instantiated, not only the first time.
		if (position == 0 && this.hasOverlay()) {
			ArrowsHelper.showArrows(container.getContext(),
					this.getTitleId(), false, true, this.getAutoScrollDelay());
		}

		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The container must be a ViewPager.
		final ViewPager pager = (ViewPager) container;
		pager.removeView((View) object);
	}

	/**
	 * Inflates all the pages serially.
	 */
	public final View[] createViews(final LayoutInflater inflater) {
		// Shares the cache with instantiateItem, so the pager later adds these same views.
		final int pageCount = this.getLayoutIds().length;
		final View[] pages = new View[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			pages[i] = inflatePage(inflater, i);
		}
		return pages;
	}

	/**
	 * Sets the view delegate.
	 * 
	 * @param delegate
	 */
	public final void setViewDelegate(final UiCommands delegate) {
		this.viewDelegate = delegate;
	}

	/**
	 * Helper method used to access the delegate
	 * 
	 * @return Configured UIDelegate, or null if none is present.
	 */
	public final UiCommands getPageIndicator() {
		return this.viewDelegate != null ? this.viewDelegate : null;
	}
}
