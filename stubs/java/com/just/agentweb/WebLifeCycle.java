// Stand-in for the AgentWeb library (com.just.agentweb), which no registry serves: only the members this app uses.
package com.just.agentweb;

/**
 * Ties the WebView to its activity's lifecycle.
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
