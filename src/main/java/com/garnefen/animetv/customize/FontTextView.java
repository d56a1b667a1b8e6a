/*
 * A TextView that picks its typeface from the first value in Styleable.FontTextView. A value that
 * parses to 1 selects fonts/Font-Bold.ttf, and any other number, a non-number or a missing value
 * selects fonts/Font-Regular.ttf. Each constructor calls applyFontFromAttributes after super. The
 * context-only constructor passes null, so those views keep the default typeface.
 */
package com.garnefen.animetv.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.Styleable;

public class FontTextView extends TextView {

  public FontTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    applyFontFromAttributes(attrs);
  }

  public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyFontFromAttributes(attrs);
  }

  public FontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyFontFromAttributes(attrs);
  }

  public FontTextView(Context context) {
    super(context);
    applyFontFromAttributes(null);
  }

  public final void applyFontFromAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.FontTextView);
      final String weight = typedArray.getString(0);
      String nameFont = "Font-Regular.ttf";
      try {
        if (weight != null) {
          // Only the exact integer 1 means bold. For example, "2" or "1.0" both end up with the
          // regular font, the second after a NumberFormatException.
          int value = Integer.parseInt(weight);
          if (value == 1) {
            nameFont = "Font-Bold.ttf";
          }
        }
      } catch (Exception e) {
        // A non-numeric weight is logged here and the regular font name set above is kept.
        e.printStackTrace();
      }

      // Create Typeface from the font asset
      Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + nameFont);
      // Set typeface for this text view
      setTypeface(typeface);

      // Recycling is required after obtainStyledAttributes, and the array must not be read once it
      // is recycled.
      typedArray.recycle();
    }
  }
}
