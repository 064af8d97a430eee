/*
 * Displays one repartee reading, with the title in a TextView and the HTML text in a WebView, and
 * lets the user resize the text through PopupSettings. The reading is chosen by showRepartee,
 * which may run before or after onCreateView; reparteeId and the cached repartee carry the choice
 * across, and loadRepartee reads the details from ReparteeProvider only when the cache is empty.
 * The text size is read from the default settings on each load, previewed while the slider moves
 * and saved when it is released.
 */
package drarano.project.hymns.app.repartee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.app.main.PopupSettings;
import drarano.project.hymns.dataprovider.ReparteeProvider;
import drarano.project.hymns.dataprovider.model.ReparteeObj;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import org.json.JSONException;

/**
 * Shows one repartee reading (KTDD-Details.txt) with a text size the user can change, as
 * LyricFragment does for lyrics.
 */
public class ReparteeVerseFragment extends Fragment implements PopupSettings.PopupSettingsDelegate {

    /**
     * 0 means no reading has been chosen yet; onCreateView loads only ids above 0.
     */
    private int reparteeId = 0;
    /**
     * Cached details of reparteeId; null forces a new read.
     */
    private ReparteeObj repartee;
    private TextView tvReparteeTitle;
    private WebView webReparteeContent;
    private PopupSettings popupSettings;

    public ReparteeVerseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        popupSettings = new PopupSettings(getActivity(),
                SystemSetting.KEY_REFERENCE_REPARTEE_TEXT_SIZE, SystemSetting.DEFAULT_TEXT_SIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyric, container, false);

        tvReparteeTitle = (TextView) view.findViewById(R.id.tvSongTitleInLyric);
        webReparteeContent = (WebView) view.findViewById(R.id.webLyricContent);

        // showRepartee may run before this view exists; the chosen reading is drawn now.
        if (reparteeId > 0) {
            loadRepartee();
        }
        return view;
    }

    /**
     * Keeps the id and draws the reading at once when the view exists.
     */
    public void showRepartee(int id) {
        reparteeId = id;
        // Clearing the cache makes loadRepartee read the new id instead of drawing the previous
        // reading again.
        repartee = null;
        if (webReparteeContent != null) {
            loadRepartee();
        }
    }

    private void loadRepartee() {
        // A view rebuilt for the same reading reuses the cached details.
        if (repartee == null) {
            try {
                repartee = new ReparteeProvider(getActivity()).getReparteeDetailsWithId(reparteeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On a JSON error, or for a reading without a lyric, the view keeps its old content.
        if (repartee != null && repartee.getLyric() != null) {
            tvReparteeTitle.setText(repartee.getName());
            webReparteeContent.loadData(repartee.getLyric(), "text/html; charset=utf-8", "UTF-8");
            // The size is applied after every load, so a new reading shows the saved size and not
            // the WebView default.
            changeWebViewTextSize(Utilities.getDefaultSettingValue(getActivity(),
                    SystemSetting.KEY_REFERENCE_REPARTEE_TEXT_SIZE, SystemSetting.DEFAULT_TEXT_SIZE));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the text size item: a reading has no sheet.
        inflater.inflate(R.menu.menu_option_show_sheet, menu);
        menu.removeItem(R.id.ic_show_sheet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_setting_text) {
            popupSettings.show();
        }
        // The popup is opened, and the event is still passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The popup calls back only while this page is resumed.
        popupSettings.setDelegate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        popupSettings.setDelegate(null);
    }

    /**
     * The size is saved once per drag, when the thumb is released.
     */
    @Override
    public void onStopTrackingTouch(int size) {
        changeWebViewTextSize(size);
        Utilities.saveDefaultSettingValue(getActivity(),
                SystemSetting.KEY_REFERENCE_REPARTEE_TEXT_SIZE, size);
    }

    @Override
    public void onProgressChanged(int size) {
        // Live preview only; nothing is saved until onStopTrackingTouch.
        changeWebViewTextSize(size);
    }

    private void changeWebViewTextSize(int size) {
        // This needs the view: the delegate is set only between onResume and onPause, when the
        // view exists.
        WebSettings displaySettings = webReparteeContent.getSettings();
        displaySettings.setDefaultFontSize(size);
    }
}
