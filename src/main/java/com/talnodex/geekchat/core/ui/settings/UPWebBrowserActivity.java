/*
 * Shows a web page in a WebView inside an activity; the URL and an optional title arrive as Intent
 * extras from the two static starters. onCreate reads the extras and finds the views. It calls
 * initUI, which configures the WebView and loads the URL unless the device is offline. It then
 * sets the action-bar title. Link taps inside the page are handed elsewhere: mailto links open a
 * support email and other links go to AppUtils.viewUrl. Back first walks the WebView history.
 */
package com.talnodex.geekchat.core.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;

public class UPWebBrowserActivity extends UPBaseActivity {

    /**
     * These keys must match between the starters and onCreate; ARG_TITLE is optional and checked
     * with hasExtra.
     */
    private static final String ARG_WEB_URL = "talkchain_arg_web_url";
    private static final String ARG_TITLE = "talkchain_arg_title";
    private static final String PARAM_MAIL_TO = "mailto:";

    protected WebView webView;
    protected ProgressBar progressBar;
    private String url;
    private String title;

    /**
     * Without a title the action bar starts empty, so the page's own title is shown once it loads.
     */
    public static void startActivity(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, UPWebBrowserActivity.class);
        intent.putExtra(ARG_WEB_URL, url);
        context.startActivity(intent);
    }

    public static void startActivity(@NonNull Context context, @NonNull String url, @NonNull String title) {
        Intent intent = new Intent(context, UPWebBrowserActivity.class);
        intent.putExtra(ARG_WEB_URL, url);
        intent.putExtra(ARG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // url is null when the extra is missing; initUI then loads nothing.
            url = getIntent().getStringExtra(ARG_WEB_URL);
            if (getIntent().hasExtra(ARG_TITLE)) {
                title = getIntent().getStringExtra(ARG_TITLE);
            }
        }
        webView = findViewById(R.id.talkchain_web_browser_webkit);
        progressBar = findViewById(R.id.talkchain_web_browser_progress_bar);

        initUI();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty string is set when no title was passed, so that onReceivedTitle's isEmpty
            // check later fills in the page title.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            } else {
                actionBar.setTitle("");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new GeekingWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ActionBar actionBar = getSupportActionBar();
                // The page title is applied only while the action bar title is empty, so a title
                // passed in the Intent is never overwritten. The value comes from
                // webView.getTitle() rather than the callback's argument.
                if (actionBar != null && TextUtils.isEmpty(actionBar.getTitle())) {
                    actionBar.setTitle(webView.getTitle());
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            // When offline and isLive() is true, a non-cancelable error dialog is shown, and its
            // OK button closes the activity. If offline but isLive() is false, the URL is loaded
            // anyway.
            if (!ConnectivityUtils.isConnected(this) && isLive()) {
                DialogFactory
                        .getErrorDialog(this, getString(R.string.talkchain_check_network_connection))
                        .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                webView.loadUrl(url);
            }
        }

        webView.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through pages visited in the WebView before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getToolbarRes() {
        return R.id.talkchain_toolbar;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_browser;
    }

    private class GeekingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any mailto link opens the support email; null is passed instead of the link's
            // address.
            if (url.startsWith(PARAM_MAIL_TO)) {
                AppUtils.sendSupportEmail(UPWebBrowserActivity.this, null);
                return true;
            }

            // Returning true for every URL means the WebView never follows a link itself; each
            // link is handed to AppUtils.viewUrl.
            AppUtils.viewUrl(UPWebBrowserActivity.this, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden after a page finishes, and only while isLive() is true;
            // nothing shown here makes it visible again.
            if (isLive()) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures raise a dialog; errors for images, scripts and other
            // subresources are ignored. getDescription returns a CharSequence, so String.valueOf
            // converts it.
            if (isLive() && request.isForMainFrame()) {
                DialogFactory.getErrorDialog(UPWebBrowserActivity.this, String.valueOf(error.getDescription())).show();
            }
        }
    }
}
