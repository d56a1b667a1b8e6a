// Stand-in for ExoMedia's listener (library not served): buffered percentage of the video.
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
