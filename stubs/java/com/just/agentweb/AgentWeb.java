// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: only the members this app uses.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A real {@link WebView} placed in the parent the app gives, with a thin progress bar on top and
 * an error view shown when the main page fails. Built through
 * {@code with(activity).setAgentWebParent(..).useDefaultIndicator(..)...createAgentWeb().ready().go(url)}.
 */
public class AgentWeb {

    /** How strictly the page's access to the app is checked. */
    public enum SecurityType {
        /** Remove the WebView's old built-in script bridges and keep pages away from local files. */
        STRICT_CHECK
    }

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#1aad19");

    final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private int mIndicatorColor;
    private int mIndicatorHeightDp = 2;
    android.webkit.WebViewClient mWebViewClient;
    private android.webkit.WebChromeClient mWebChromeClient;
    private int mErrorLayout = -1;
    private int mErrorClickId = -1;
    private SecurityType mSecurityType;
    DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    boolean mInterceptUnknownUrl;

    private FrameLayout mFrame;
    private WebView mWebView;
    private ProgressBar mIndicator;
    private View mErrorView;
    private WebLifeCycle mWebLifeCycle;

    private AgentWeb(Activity activity) {
        this.mActivity = activity;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(new AgentWeb(activity));
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Builds the views and puts them into the parent. */
    private void create() {
        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (mSecurityType == SecurityType.STRICT_CHECK) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(new DefaultWebClient(this));
        mWebView.setWebChromeClient(new ChromeClient());
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));

        mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        mIndicator.setMax(100);
        mIndicator.setProgressTintList(ColorStateList.valueOf(mIndicatorColor != 0 ? mIndicatorColor : DEFAULT_INDICATOR_COLOR));
        int height = Math.round((mIndicatorHeightDp > 0 ? mIndicatorHeightDp : 2) * mActivity.getResources().getDisplayMetrics().density);
        mIndicator.setVisibility(View.GONE);
        mFrame.addView(mIndicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));

        mParent.addView(mFrame, mLayoutParams != null ? mLayoutParams : new ViewGroup.LayoutParams(-1, -1));
        mWebLifeCycle = new DefaultWebLifeCycle();
    }

    private void go(String url) {
        hideErrorView();
        mWebView.loadUrl(url);
    }

    void showProgress(int progress) {
        mIndicator.setProgress(progress);
        mIndicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void showErrorView() {
        // With no error layout set, this stub shows nothing when the main page fails, while
        // AgentWeb falls back to its own built-in error page.
        if (mErrorLayout == -1) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            View clickView = mErrorClickId != -1 ? mErrorView.findViewById(mErrorClickId) : mErrorView;
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        mWebView.reload();
                    }
                });
            }
            mFrame.addView(mErrorView, new FrameLayout.LayoutParams(-1, -1));
        }
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);
    }

    void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    private class ChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            showProgress(newProgress);
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, title);
            }
        }
    }

    private class DefaultWebLifeCycle implements WebLifeCycle {

        private boolean destroyed;

        @Override
        public void onResume() {
            if (!destroyed) {
                mWebView.onResume();
            }
        }

        @Override
        public void onPause() {
            if (!destroyed) {
                mWebView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            if (destroyed) {
                return;
            }
            destroyed = true;
            mWebView.stopLoading();
            mFrame.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /** First step: where the WebView goes. */
    public static class AgentBuilder {
        private final AgentWeb mAgentWeb;

        AgentBuilder(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mAgentWeb.mParent = parent;
            mAgentWeb.mLayoutParams = lp;
            return new IndicatorBuilder(mAgentWeb);
        }
    }

    /** Second step: the progress bar. */
    public static class IndicatorBuilder {
        private final AgentWeb mAgentWeb;

        IndicatorBuilder(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        /** @param color the bar's colour; 0 for the default one */
        public CommonBuilder useDefaultIndicator(int color) {
            mAgentWeb.mIndicatorColor = color;
            return new CommonBuilder(mAgentWeb);
        }

        /** @param heightDp the bar's height in dp; 0 for the default one */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            mAgentWeb.mIndicatorColor = color;
            mAgentWeb.mIndicatorHeightDp = heightDp;
            return new CommonBuilder(mAgentWeb);
        }
    }

    /** Last step: clients and settings. */
    public static class CommonBuilder {
        private final AgentWeb mAgentWeb;

        CommonBuilder(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mAgentWeb.mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mAgentWeb.mWebViewClient = webViewClient;
            return this;
        }

        /**
         * @param errorLayout layout shown when the main page fails to load
         * @param clickId the view in it that reloads the page; -1 for the whole layout
         */
        public CommonBuilder setMainFrameErrorView(int errorLayout, int clickId) {
            mAgentWeb.mErrorLayout = errorLayout;
            mAgentWeb.mErrorClickId = clickId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            mAgentWeb.mSecurityType = type;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            mAgentWeb.mOpenOtherPageWays = ways;
            return this;
        }

        /** URLs of other apps that no app on the phone handles are not loaded. */
        public CommonBuilder interceptUnkownUrl() {
            mAgentWeb.mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            mAgentWeb.create();
            return new PreAgentWeb(mAgentWeb);
        }
    }

    /** The built AgentWeb, ready to load a page. */
    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.go(url);
            return mAgentWeb;
        }
    }
}
