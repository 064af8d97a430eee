/*
 * Adds no behaviour to WebView; the three constructors pass straight through, so the view can be
 * inflated from a layout, which uses the two-argument form, or built in code.
 */
package drarano.project.hymns.app.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the online sheet screen (fragment_show_sheet_online).
 */
public class HelpWebView extends WebView {

    public HelpWebView(Context context) {
        super(context);
    }

    public HelpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
