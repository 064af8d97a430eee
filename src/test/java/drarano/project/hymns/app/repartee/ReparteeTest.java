/*
 * Robolectric tests that open the responsive readings from row 2 of the home header list in a
 * freshly launched main activity. They check the tabs, the reading list, a reading's text on the
 * second page and the text size that is saved for readings.
 */
package drarano.project.hymns.app.repartee;

import static drarano.project.hymns.TestSupport.app;
import static drarano.project.hymns.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.adapter.ReparteePagerAdapter;
import drarano.project.hymns.app.main.PopupSettings;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The responsive readings (home header row 2) against stubs/ (its 100 readings). */
@RunWith(RobolectricTestRunner.class)
public class ReparteeTest {

    private NavigationMeterialActivity main;

    @Before
    public void setUp() {
        TestSupport.device();
        // Each test starts from a new activity, so screens opened by an earlier test do not carry
        // over.
        main = TestSupport.launch();
    }

    private ListView open() {
        // The readings open from header row 2 and reuse the song container's list id, which open()
        // returns.
        click((ListView) main.findViewById(R.id.lvHeaderNavigate), 2);
        TestSupport.settle();
        return main.findViewById(R.id.lvCatalogSong);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAReadingShowsItsTextOnTheSecondTab() {
        ListView readings = open();
        assertEquals("Kinh Thánh Đối Đáp", main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayoutSong);
        assertEquals("KINH THÁNH ĐỐI ĐÁP", tabs.getTabAt(0).getText());
        assertEquals("Xem chi tiết", tabs.getTabAt(1).getText());
        assertEquals(100, readings.getAdapter().getCount());
        TextView row = readings.getAdapter().getView(0, null, readings).findViewById(R.id.tvReparteeTitle);
        // A list row shows the numbered title, while the reading screen shows the title without
        // its number.
        assertEquals("001 Tạ Ơn (phần 1)", row.getText().toString());

        // Tapping a row must move the pager to page 1, the reading tab.
        click(readings, 2);
        ViewPager pager = main.findViewById(R.id.viewpagerSong);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Bình An (phần 1)", text(R.id.tvSongTitleInLyric));
        WebView verse = main.findViewById(R.id.webLyricContent);
        assertTrue(shadowOf(verse).getLastLoadData().data.contains("Ta để sự bình an lại cho các ngươi."));
        // Confirms that the WebView found through the activity is the one inside the page-1
        // fragment held by the adapter, and not a view from another page.
        assertSame(verse, ((ReparteePagerAdapter) pager.getAdapter()).getActiveFragment(pager, 1).getView().findViewById(R.id.webLyricContent));
    }

    @Test
    public void readingTextSizeIsSavedAndUsedTheNextTimeAReadingShows() {
        click(open(), 0);
        shadowOf(main).clickMenuItem(R.id.ic_setting_text);
        PopupSettings popup = (PopupSettings) ShadowDialog.getLatestDialog();
        SeekBar size = popup.findViewById(R.id.sbTextSize);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly;
        // progress 20 must be stored as 30.
        size.setProgress(20);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app()).getInt("KEY_REFERENCE_REPARTEE_TEXT_SIZE", 0));
        popup.dismiss();
        // Going back leaves the reading screen, so open() starts again from the home list, and a
        // different row then shows with the saved size.
        main.onBackPressed();

        click(open(), 1);
        assertEquals(30, ((WebView) main.findViewById(R.id.webLyricContent)).getSettings().getDefaultFontSize());
    }
}
