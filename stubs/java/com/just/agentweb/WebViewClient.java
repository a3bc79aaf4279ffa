// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: only the members this app uses.
package com.just.agentweb;

/**
 * The client the app extends to follow page loading. AgentWeb hands every callback on to it from
 * its own {@link DefaultWebClient}, which is the client the WebView really holds.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
