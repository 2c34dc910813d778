package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The project's own pager over PagerAdapterBase. Pages stand side by side, each as wide as the
 * adapter's getPageWidth(position) in pixels, so a narrower page lets the next one show. The
 * current page and offscreenPageLimit pages on each side are instantiated, the others destroyed.
 * A swipe moves the pages and snaps to the nearest one, or to the next one on a fling. The current
 * page is kept in the saved state.
 */
public class CustomViewPager extends ViewGroup {

	private PagerAdapterBase adapter;
	private PagerDataSetObserver observer;
	private final ArrayList<SortableItem> items = new ArrayList<SortableItem>();
	private int curItem;
	private int restoredCurItem = -1;
	private int offscreenPageLimit = 1;
	private OnPageChangeListener listener;
	private final Scroller scroller;
	private int scrollState;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private final int touchSlop;
	private final int minFlingVelocity;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new QuarticEaseOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(PagerAdapterBase pagerAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			destroyAll();
		}
		adapter = pagerAdapter;
		curItem = 0;
		scrollTo(0, 0);
		if (adapter != null) {
			if (observer == null) {
				observer = new PagerDataSetObserver(this, (byte) 0);
			}
			adapter.registerDataSetObserver(observer);
			if (restoredCurItem >= 0) {
				curItem = Math.min(restoredCurItem, Math.max(0, adapter.getCount() - 1));
				restoredCurItem = -1;
			}
			populate();
			scrollToItem(false);
		}
	}

	public PagerAdapterBase getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != curItem;
		curItem = item;
		populate();
		scrollToItem(smoothScroll);
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	/** Called by PagerDataSetObserver: every page is built again from the adapter. */
	void dataSetChanged() {
		destroyAll();
		curItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
		populate();
		scrollToItem(false);
	}

	private void destroyAll() {
		for (SortableItem item : items) {
			adapter.destroyItem(this, item.order, item.value);
		}
		items.clear();
	}

	/** Keeps the pages from curItem - offscreenPageLimit to curItem + offscreenPageLimit. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		int first = Math.max(0, curItem - offscreenPageLimit);
		int last = Math.min(adapter.getCount() - 1, curItem + offscreenPageLimit);
		for (SortableItem item : items) {
			item.selected = item.order >= first && item.order <= last;
		}
		for (Iterator<SortableItem> it = items.iterator(); it.hasNext();) {
			SortableItem item = it.next();
			if (!item.selected) {
				adapter.destroyItem(this, item.order, item.value);
				it.remove();
			}
		}
		for (int position = first; position <= last; position++) {
			if (itemAt(position) == null) {
				SortableItem item = new SortableItem();
				item.order = position;
				item.selected = true;
				item.value = adapter.instantiateItem(this, position);
				items.add(item);
			}
		}
		Collections.sort(items, new PositionComparator());
		requestLayout();
	}

	private SortableItem itemAt(int position) {
		for (SortableItem item : items) {
			if (item.order == position) {
				return item;
			}
		}
		return null;
	}

	private SortableItem itemForChild(View child) {
		for (SortableItem item : items) {
			if (adapter.isViewFromObject(child, item.value)) {
				return item;
			}
		}
		return null;
	}

	/** The left edge of a page: the widths of the pages before it. */
	private int offsetOf(int position) {
		int offset = 0;
		for (int i = 0; i < position; i++) {
			offset += adapter.getPageWidth(i);
		}
		return offset;
	}

	/** The page under a scroll position. */
	private int pageAt(int x) {
		int position = 0;
		for (int end = adapter.getPageWidth(0); position < adapter.getCount() - 1 && end <= x; end += adapter.getPageWidth(++position)) {
		}
		return position;
	}

	private void scrollToItem(boolean smoothScroll) {
		int destination = adapter.getCount() == 0 ? 0 : offsetOf(curItem);
		if (smoothScroll) {
			scroller.startScroll(getScrollX(), 0, destination - getScrollX(), 0);
			setScrollState(2);
			postInvalidateOnAnimation();
		} else {
			scroller.abortAnimation();
			scrollTo(destination, 0);
			setScrollState(0);
		}
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		} else if (scrollState == 2) {
			setScrollState(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null && adapter != null && adapter.getCount() > 0) {
			int position = pageAt(l);
			int offsetPixels = l - offsetOf(position);
			listener.onPageScrolled(position, offsetPixels / (float) adapter.getPageWidth(position), offsetPixels);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			SortableItem item = itemForChild(child);
			if (item != null) {
				child.measure(MeasureSpec.makeMeasureSpec(adapter.getPageWidth(item.order), MeasureSpec.EXACTLY), heightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			SortableItem item = itemForChild(child);
			if (item != null) {
				int left = offsetOf(item.order);
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastMotionX = event.getX();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastMotionX) > touchSlop) {
			startDrag(event);
		}
		return dragging;
	}

	private void startDrag(MotionEvent event) {
		dragging = true;
		lastMotionX = event.getX();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - lastMotionX) > touchSlop) {
				startDrag(event);
			}
			if (dragging) {
				int x = getScrollX() + (int) (lastMotionX - event.getX());
				scrollTo(Math.max(0, Math.min(x, offsetOf(adapter.getCount() - 1))), 0);
				lastMotionX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int position = pageAt(getScrollX());
				float offset = (getScrollX() - offsetOf(position)) / (float) adapter.getPageWidth(position);
				int target = Math.abs(velocity) > minFlingVelocity ? (velocity < 0 ? position + 1 : position) : position + Math.round(offset);
				setCurrentItem(target, true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = curItem;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (adapter != null) {
			setCurrentItem(saved.position);
		} else {
			restoredCurItem = saved.position;
		}
	}

	/** The current page, kept across a rebuild of the screen. */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
