// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: only the members this app uses.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The client the WebView holds. Web pages (http, https, about, file, data, javascript) are left
 * to the app's client; any other scheme is an outside page: it opens in the app that handles it
 * (after asking the user when the ways are {@link OpenOtherPageWays#ASK}), and when no app handles
 * it and unknown URLs are intercepted, the WebView does not try to load it either. An error in
 * the main frame shows the error view over the page.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    /** How pages of other apps are opened. */
    public enum OpenOtherPageWays {
        /** Ask the user before opening the other app. */
        ASK
    }

    private final AgentWeb mAgentWeb;

    DefaultWebClient(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    private android.webkit.WebViewClient delegate() {
        return mAgentWeb.mWebViewClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleOtherPage(url)) {
            return true;
        }
        return delegate() != null && delegate().shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (handleOtherPage(request.getUrl().toString())) {
            return true;
        }
        return delegate() != null && delegate().shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mAgentWeb.hideErrorView();
        mAgentWeb.showProgress(0);
        if (delegate() != null) {
            delegate().onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mAgentWeb.showProgress(100);
        if (delegate() != null) {
            delegate().onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl != null && failingUrl.equals(view.getUrl())) {
            mAgentWeb.showErrorView();
        }
        if (delegate() != null) {
            delegate().onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mAgentWeb.showErrorView();
        }
        if (delegate() != null) {
            delegate().onReceivedError(view, request, error);
        }
    }

    /**
     * @return true when the URL is not a web page and so must not be loaded by the WebView
     */
    private boolean handleOtherPage(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("file") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Activity activity = mAgentWeb.mActivity;
        // A URL with the intent scheme is opened here as a plain view intent of the whole URL,
        // while AgentWeb's client first turns such a URL into an intent with Intent.parseUri.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = activity.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            return mAgentWeb.mInterceptUnknownUrl;
        }
        if (mAgentWeb.mOpenOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("是否允许打开其他应用？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOtherPage(activity, intent);
                        }
                    })
                    .show();
        } else {
            startOtherPage(activity, intent);
        }
        return true;
    }

    private static void startOtherPage(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
