/*
 * Plays the bundled prompt once per call on a new MediaPlayer and tells the listener when the
 * player is done, whether playback ends, fails during playback or fails during setup. The player
 * releases itself in its own completion or error callback, so callers keep no reference and need
 * not stop it. voiceType only appears in the log line.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.PlayCompletionListener;

/**
 * <p>Title : 语音提示播放</p>
 * voiceType: 1-10 order messages (NoticeThread), 11 printer connected, 12 printer disconnected,
 * 99 other messages. All types share one short prompt sound (res/raw/new_order).
 */
public class PlayVoiceUtil {

    /**
     * Plays the prompt once. The listener (may be null) is called when the sound ends, and also
     * when it cannot be played, because NoticeThread waits for it before the next message.
     *
     * @param isNotice true for order notices: played on the notification volume; otherwise on
     *                 the media volume
     */
    public static void playVoice(Context context, int voiceType, final PlayCompletionListener listener, boolean isNotice) {
        // A new player per call means prompts started close together play over each other; each
        // one is released by its own callback.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Attributes must be set before prepare to take effect; the usage chooses which volume
            // the sound follows.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(isNotice ? AudioAttributes.USAGE_NOTIFICATION : AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            // The raw resource is read through a file descriptor with offset and length because it
            // lies inside the APK rather than in a file of its own.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.new_order);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closed right after setDataSource; the finally also closes it when setDataSource
                // throws.
                afd.close();
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released inside the callback, so the player is freed without any stored
                    // reference to it.
                    mp.release();
                    notifyCompletion(listener);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    notifyCompletion(listener);
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener and the listener is not told twice.
                    return true;
                }
            });
            // prepare is synchronous, so a failure here throws into the catch below rather than
            // reaching onError.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("playVoice", voiceType + ": " + e.getLocalizedMessage());
            // These cover failures before playback starts, when neither callback will ever fire.
            mediaPlayer.release();
            notifyCompletion(listener);
        }
    }

    private static void notifyCompletion(PlayCompletionListener listener) {
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
