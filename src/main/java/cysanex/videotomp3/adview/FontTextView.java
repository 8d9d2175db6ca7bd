/*
 * A TextView that applies the bundled SF-UI-Text-Medium.otf font from assets in each constructor,
 * and skips this in the layout editor's edit mode.
 */
package cysanex.videotomp3.adview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Each call builds a new Typeface from the asset, so every view creation reads the font file
     * again.
     */
    public static Typeface getTypeface(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(),
                "SF-UI-Text-Medium.otf");
    }

    public void applyTypeface() {
        if (!isInEditMode()) {
            Typeface tf = getTypeface(getContext());
            setTypeface(tf);
        }
    }

}
