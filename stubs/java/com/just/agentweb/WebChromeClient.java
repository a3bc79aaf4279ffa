// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: only the members this app uses.
package com.just.agentweb;

/**
 * The chrome client the app extends to follow progress and titles. AgentWeb's own chrome client
 * drives the progress bar and hands each callback on to it.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
