/*
 * Displays web content in a CustomFacedWebView with JavaScript and plugins enabled, showing a
 * progress dialog from creation and handing this activity to its WebViewClient and
 * WebChromeClient. Touch releases on four navigation button fields drive back, forward, reload and
 * stop. Back presses unwind state in steps: on tablets visible overlays close first, then a shown
 * custom view is hidden through the chrome client, and only after that does the activity leave and
 * tear the WebView down. onDestroy destroys the WebView only if the back path has not already done
 * so.
 */
package com.pelvatix.viewdini;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.custom.CustomFacedWebView;
import com.pelvatix.viewdini.ui.custom.ShareOverlayView;

public class WebDisplayActivity extends BaseActivity implements View.OnTouchListener{
    /**
     * Nulled after teardown in onBackPressed; onDestroy relies on that to avoid destroying it
     * twice.
     */
    private CustomFacedWebView webView;
    private Button backButton, forwardButton, stopButton, reloadButton;
    /**
     * Created in onCreate as an indeterminate dialog with no title or message, then given the
     * cross_dialog layout.
     */
    ProgressDialog progressDialog;
    /**
     * When true, a back press hides the custom view instead of leaving; reset to false here after
     * hiding.
     */
    boolean customViewShown;
    /**
     * Looked up in onCreate; both are cleared when the back path tears the WebView down.
     */
    ViewGroup contentContainer, parentContainer;

	/**
	 * Kept so back can call onHideCustomView; nulled together with the WebView on teardown.
	 */
	private WebDisplayChromeClient chromeClient;

    public WebDisplayActivity(){
        super("web_display");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		webView =  (CustomFacedWebView)findViewById(R.id.web_display);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// ProgressDialog.show gets a null title and message with indeterminate progress;
		// setContentView then replaces its content with the cross_dialog layout.
		progressDialog = ProgressDialog.show(this, null, null, true);
		progressDialog.setContentView(R.layout.cross_dialog);

        webView.setWebViewClient(new WebDisplayClient(this));

		chromeClient = new WebDisplayChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        contentContainer = (ViewGroup) findViewById(R.id.parentContainer);
        // parentContainer is the view that holds contentContainer at creation time.
        parentContainer = (ViewGroup) contentContainer.getParent();


    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release acts, so a press does nothing until the finger lifts; returning true
        // consumes every event, so the touched view's own touch handling does not run.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == backButton) {
                // canGoBack and canGoForward guard the history steps, so a tap at either end of
                // the history does nothing but log.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                Log.d("", "Back button is pressed in web page");

            } else if (v == forwardButton) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                Log.d("", "Back button is pressed in web page");

            } else if (v == reloadButton) {
                webView.reload();
                Log.d("", "Back button is pressed in web page");

            } else if (v == stopButton) {
                webView.stopLoading();
                Log.d("", "Back button is pressed in web page");
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (VideoPortalApp.isTablet) {
            RelativeLayout playlist_list = (RelativeLayout) findViewById(R.id.playlist_landing);
            Button playlist_list_button = (Button)findViewById(R.id.navigation_cancel_playlist);
            ToggleButton playlist_button = (ToggleButton)findViewById(R.id.navigation_playlist_button);
            ShareOverlayView share = (ShareOverlayView) findViewById(R.id.share_overlay);
            Button share_button = (Button)findViewById(R.id.navigation_share_button);
            Button share_cancel_button = (Button)findViewById(R.id.navigation_cancel_share);
            RelativeLayout history = (RelativeLayout) findViewById(R.id.history_landing);
            ToggleButton history_button = (ToggleButton)findViewById(R.id.navigation_history_button);
            findViewById(R.id.profile_landing);
            ShareOverlayView profile_share = (ShareOverlayView) findViewById(R.id.share_overlay_profile);
            Button profile_share_button = (Button)findViewById(R.id.profile_navigation_share_button);

            // Tablet overlay order is playlist, share, history, profile share; one press closes at
            // most one.
            if (playlist_list != null && playlist_list.isShown()) {
                playlist_list.setVisibility(View.GONE);
                playlist_list_button.setVisibility(View.GONE);
                playlist_button.setChecked(false);
            } else if (share != null && share.isShown()) {
                share.setVisibility(View.GONE);
                share_button.setVisibility(View.GONE);
            } else if (history != null && history.isShown()) {
                history.setVisibility(View.GONE);
                share_cancel_button.setVisibility(View.GONE);
                history_button.setChecked(false);
            } else if (profile_share != null && profile_share.isShown()) {
                profile_share.setVisibility(View.GONE);
                profile_share_button.setVisibility(View.GONE);
            } else {


                // A shown custom view is hidden before the screen can be left.
                if (customViewShown) {
                    chromeClient.onHideCustomView();
                    customViewShown = false;
                } else {
                    // super.onBackPressed runs first, then the WebView is blanked, hidden and
                    // destroyed, and every reference to it and its containers is dropped.
                    super.onBackPressed();
                    if (webView != null) {
                        webView.clearView();
                        webView.setVisibility(View.GONE);
                        webView.destroy();
                        chromeClient = null;
                        webView = null;
                        contentContainer = null;
                        parentContainer = null;
                    }
                }
            }
        } else {


            // Phones skip the overlays and go straight to the custom-view check.
            if (customViewShown) {
                chromeClient.onHideCustomView();
                customViewShown = false;
            } else {
                super.onBackPressed();
                if (webView != null) {
                    webView.clearView();
                    webView.setVisibility(View.GONE);
                    webView.destroy();
                    chromeClient = null;
                    webView = null;
                    contentContainer = null;
                    parentContainer=null;
                }
            }
        }
    }


    @Override
	protected void onDestroy() {
		super.onDestroy();
        // Runs only if back did not already destroy and null the WebView, so destroy is not called
        // twice.
        if (webView!=null)
        {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
	}

}
