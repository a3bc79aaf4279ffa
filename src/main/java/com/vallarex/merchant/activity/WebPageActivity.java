/*
 * Opens the URL from the "url" extra inside an AgentWeb view, with the "title" extra as its
 * heading and a back button that finishes the screen. Pausing, resuming and destroying the
 * activity are forwarded to AgentWeb's web lifecycle so the page follows the screen's state.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseLeftActivity;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebPageActivity extends BaseLeftActivity {

    public static final int RESULT_CODE = 9009;
    private LoadingLayout mLoadingLayout;
    protected AgentWeb mAgentWeb;
    private TextView mTitleTextView;
    private String javaScript;
    private String scriptMethod;
    private String share;
    private String sTitle;
    private String sUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_activity);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        initExtra();
        initView();
    }

    private void initExtra(){

        Intent data = getIntent();
        // Extras are read as Serializable and cast to String. A missing extra gives null, and a
        // value of another type would throw ClassCastException.
        sTitle = (String) data.getSerializableExtra("title");
        sUrl= (String) data.getSerializableExtra("url");
        share = (String) data.getSerializableExtra("share");
        javaScript = (String) data.getSerializableExtra("javaScript");
        scriptMethod = (String) data.getSerializableExtra("scriptMethod");
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        mTitleTextView = (TextView)findViewById(R.id.title);

        mTitleTextView.setText(sTitle);
        // The web view fills the loading layout, since -1 is MATCH_PARENT for both sides, and
        // loads sUrl at once. The two client fields below are already set here because field
        // initializers run when the activity is constructed, before onCreate.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLoadingLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(0)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(sUrl);


    }
    /**
     * URL handling is left to the library's default, and page starts are ignored without calling
     * super.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            return  super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    /**
     * Progress updates are dropped, and received page titles go only to the library's default.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
        }
    };
    @Override
    public void onPause() {
        // The web view is paused before the activity's own onPause and resumed before its
        // onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AgentWeb is destroyed after super.onDestroy has run.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
}
