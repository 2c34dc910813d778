package com.pelvatix.viewdini.ui.custom;

/**
 * Brings a CustomScrollView that is shown again back to the scroll position saved when it was
 * hidden.
 */
final class RestoreScrollTask implements Runnable {
	final CustomScrollView scrollView;

	RestoreScrollTask(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(scrollView.savedScrollX, scrollView.savedScrollY);
	}
}
