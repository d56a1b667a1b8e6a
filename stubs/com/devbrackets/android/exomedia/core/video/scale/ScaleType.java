// Stand-in for ExoMedia's scale type (library not served): the two the player switches between.
package com.devbrackets.android.exomedia.core.video.scale;

/**
 * Only two values here; ExoMedia's ScaleType has more, such as CENTER_CROP.
 */
public enum ScaleType {
    FIT_CENTER,
    FIT_XY
}
