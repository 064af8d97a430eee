/*
 * Turns an HTML string into a Spanned or plain text. It uses the mode-taking Html.fromHtml from
 * API 24 (N), with the legacy mode, and the one-argument form on older versions.
 */
package drarano.project.hymns.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {
    public static Spanned fromHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    /**
     * Same conversion as fromHtml, reduced to its characters, so tags are dropped and entities
     * become text.
     */
    public static String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }
}
