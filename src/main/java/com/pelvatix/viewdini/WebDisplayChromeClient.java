/*
 * Switches WebDisplayActivity between its normal layout and a full-screen custom view that the web
 * page requests. Showing the view clears the parent container, makes the view the content and sets
 * customViewShown; if the focused child is a VideoView, the client also listens for its end or
 * error. Hiding, whether the page asks or that video ends or fails, stops playback, restores
 * contentContainer and tells the saved callback. The callback and video fields persist between
 * these calls.
 */
package com.pelvatix.viewdini;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

final class WebDisplayChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	final WebDisplayActivity activity;

	WebChromeClient.CustomViewCallback customViewCallback;

	VideoView videoView;

	WebDisplayChromeClient(WebDisplayActivity act)
	{
		super();
		this.activity = act;
	}

	WebDisplayChromeClient(WebDisplayActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
	{
		super.onShowCustomView(view, callback);
		this.customViewCallback = callback;
		activity.parentContainer.removeAllViews();
		activity.setContentView(view);
		activity.customViewShown = true;
		// Only a FrameLayout whose focused child is a VideoView gets the completion and error
		// hooks; other custom views are hidden only by the page.
		if (view instanceof FrameLayout)
		{
			FrameLayout frame = (FrameLayout) view;
			if (frame.getFocusedChild() instanceof VideoView)
			{
				videoView = (VideoView) frame.getFocusedChild();
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			}
		}
	}

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		super.onProgressChanged(view, progress);
		Log.d("WEBVIEW", "onProgressChanged>>" + progress);
		// The dialog is dismissed only at 100 percent; earlier progress is only logged.
		if (activity.progressDialog != null && activity.progressDialog.isShowing() && progress == 100)
		{
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)
	{
		super.onShowCustomView(view, requestedOrientation, callback);
		activity.parentContainer.removeAllViews();
		activity.setContentView(view);
		// Applies the orientation the page requested for the custom view.
		activity.setRequestedOrientation(requestedOrientation);
		this.customViewCallback = callback;
		activity.customViewShown = true;
		if (view instanceof FrameLayout && ((FrameLayout) view).getFocusedChild() instanceof VideoView)
		{
			videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
		}
	}

	@Override
	public final void onHideCustomView()
	{
		super.onHideCustomView();
		// videoView is not cleared after hiding, so it keeps the last captured video until a later
		// custom view replaces it.
		if (videoView != null)
		{
			videoView.stopPlayback();
		}

		// Without a saved content container, the custom view stays as the content.
		if (activity.contentContainer != null)
		{
			activity.parentContainer.removeAllViews();
			activity.setContentView(activity.contentContainer);
		}

		// Exceptions from the callback are printed and swallowed, so customViewShown is still
		// reset below.
		try
		{
			if (customViewCallback != null)
			{
				customViewCallback.onCustomViewHidden();
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		activity.customViewShown = false;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Errors and completion both lead back to the normal layout through onHideCustomView.
		onHideCustomView();
		return false;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		onHideCustomView();
	}

}
