/*
 * A TextView that, like FontTextView, uses fonts/Font-Bold.otf when the first value in
 * Styleable.GradientTextView parses to 1 and fonts/Font-Regular.otf otherwise, and also paints its
 * text with a three-color red gradient. The gradient shader is rebuilt in onLayout only when the
 * layout reports a change, so it follows the view's latest size. Views built with only a context
 * skip the font step but still get the gradient.
 */
package com.garnefen.animetv.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnefen.animetv.anime247.R;

import androidx.core.content.ContextCompat;
import unnamed.Styleable;

public class GradientTextView extends TextView {
    public GradientTextView(Context context) {
        super(context);
        applyFontFromAttributes(null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(attrs);
    }

    public final void applyFontFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.GradientTextView);
            final String weight = typedArray.getString(0);
            String nameFont = "Font-Regular.otf";
            try {
                if (weight != null) {
                    int value = Integer.parseInt(weight);
                    if (value == 1) {
                        nameFont = "Font-Bold.otf";
                    }
                }
            } catch (Exception e) {
                // A non-numeric weight is logged and the regular font stays selected.
                e.printStackTrace();
            }

            // Create Typeface from the font asset
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + nameFont);
            // Set typeface for this text view
            setTypeface(typeface);

            typedArray.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed is true only when the view's size or position changed, so the gradient is not
        // recreated on every layout pass.
        if (changed) {
            try {
                int[] colors = new int[3];
                colors[0] = ContextCompat.getColor(getContext(), R.color.gradient_red_start);
                colors[1] = ContextCompat.getColor(getContext(), R.color.gradient_red_center);
                colors[2] = ContextCompat.getColor(getContext(), R.color.gradient_red_end);

                // The gradient runs diagonally from (0,0) to (width, height). Null positions
                // spread the three colors evenly, which puts the center color at the midpoint, and
                // MIRROR reflects the gradient beyond those bounds. For example, at width 200 and
                // height 40 the center color falls at (100, 20).
                Shader textShader = new LinearGradient(0, 0, getWidth(), getHeight(), colors, null,
                        Shader.TileMode.MIRROR);
                // The shader is set on the view's Paint, so it applies to all text drawn until a
                // later changed layout replaces it. If a color lookup or the shader creation
                // throws, the previous shader, or none, stays in place.
                getPaint().setShader(textShader);
            } catch (Exception ignore) {
            }
        }
    }
}
