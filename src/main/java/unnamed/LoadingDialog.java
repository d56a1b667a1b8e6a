/*
 * Builds a dialog without a title that cannot be cancelled, from the dialog_loading layout, and
 * sets its icon and message once in the constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnefen.animetv.anime247.R;

/** A small modal box with an icon and a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int iconRes, String message) {
        super(context);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // Clears the default window background, so only the inflated layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps cannot close it, so the code that shows it must call
        // dismiss.
        setCancelable(false);
        ((ImageView) findViewById(R.id.ivLoading)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.tvLoading)).setText(message);
    }
}
