package drarano.project.hymns.app.main;

import static drarano.project.hymns.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.TestSupport;
import drarano.project.hymns.app.catalog.CatalogFragment;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void startWithDataOfflineOpensHomeScreen() throws Exception {
        TestSupport.seedData("1");
        TestSupport.online(false);

        NavigationMeterialActivity main = TestSupport.launch();

        assertTrue(new File(app().getFilesDir(), "Playlist_DB.db").exists());
        assertTrue(new File(app().getFilesDir(), "PlaylistSheet_DB.db").exists());
        assertTrue(TestSupport.currentFragment(main) instanceof CatalogFragment);

        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        assertEquals(app().getString(R.string.app_name), toolbar.getTitle());

        ListView catalogs = main.findViewById(R.id.lvCatalog);
        String[] names = app().getResources().getStringArray(R.array.catalog_item_name);
        assertEquals(1, catalogs.getHeaderViewsCount());
        assertEquals(1, catalogs.getFooterViewsCount());
        assertEquals(names.length + 2, catalogs.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = catalogs.getAdapter().getView(i + 1, null, catalogs);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvNavigateName)).getText().toString());
        }
        ListView header = main.findViewById(R.id.lvHeaderNavigate);
        assertEquals(7, header.getAdapter().getCount());
        ListView footer = main.findViewById(R.id.lvFooterNavigate);
        assertEquals(2, footer.getAdapter().getCount());

        RecyclerView drawer = main.findViewById(R.id.RecyclerView);
        assertEquals(1 + 6, drawer.getAdapter().getItemCount());
    }
}
