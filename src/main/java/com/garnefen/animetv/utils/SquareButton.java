/*
 * Button that reuses its width constraint for its height, so an exact width yields a square.
 */
package com.garnefen.animetv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public final class SquareButton extends Button {
    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
