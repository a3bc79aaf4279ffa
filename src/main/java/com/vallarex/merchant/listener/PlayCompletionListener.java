package com.vallarex.merchant.listener;

/**
 * <p>Title : 声音回调</p>
 * <p>内容摘要 : 声音回调</p>
 */
public interface PlayCompletionListener {
    /**
     * Called when sound playback finishes.
     */
    void onCompletion();
}
