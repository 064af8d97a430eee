/*
 * Home screen fragment that lists song catalogs in a ListView, with a header list and a footer
 * list of navigation shortcuts embedded in that same ListView. onCreate builds the presenter,
 * onCreateView inflates the layout and hands it to the presenter, and createCatalogListView
 * receives the catalog, header and footer data and wires the adapters and click listeners. Taps
 * replace the current fragment through Utilities.replaceFragment, passing the chosen catalog and
 * an AudioType. Online types are blocked without a network connection, and storage-based screens
 * without mounted external storage. Destroying the fragment also finishes the host activity and
 * cancels the resume notification.
 */
package drarano.project.hymns.app.catalog;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.CatalogNavigateAdapter;
import drarano.project.hymns.app.Song.SongContainerFragment;
import drarano.project.hymns.app.download.DownloadFolderFragment;
import drarano.project.hymns.app.introduce.IntroduceFragment;
import drarano.project.hymns.app.playlist.PlaylistFragment;
import drarano.project.hymns.app.repartee.ReparteeContainerFragment;
import drarano.project.hymns.app.sheet.ListCatalog.ListSheetCatalogFragment;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.setting.ArticleType;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class CatalogFragment extends Fragment implements ICatalogView, AdapterView.OnItemClickListener {
    public static final String ARG_CATALOG_ID = "catalog_id";
    public static final String ARG_CATALOG_NAME = "catalog_name";

    /**
     * lvCatalog hosts the header and footer views, each of which holds its own ListView; the three
     * ArrayLists back their adapters.
     */
    ListView lvCatalog, lvHeaderNavigate, lvFooterNavigate;
    ImageView ivBanner;
    ArrayList<MyCatalogNavigation> catalogList, headerNavigationList, footerNavigationList;

    ICatalogPresenter iCatalogPresenter;
    FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Empty lists keep the fields non-null until createCatalogListView replaces them with the
        // presenter's data.
        catalogList = new ArrayList<>();
        footerNavigationList = new ArrayList<>();
        headerNavigationList = new ArrayList<>();

        fragmentManager = getActivity().getSupportFragmentManager();

        // Created here, before onCreateView, because onCreateView delegates layout setup to it.
        iCatalogPresenter = new CatalogPresenter(getActivity(), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup myView = (ViewGroup) inflater.inflate(R.layout.fragment_catalog, container, false);

        iCatalogPresenter.onCreateView(inflater, myView);

        return myView;
    }


    /**
     * Header and footer are added before setAdapter, which older Android versions require for a
     * ListView.
     */
    @Override
    public void createCatalogListView(View v, LayoutInflater inflater, ArrayList<MyCatalogNavigation> catalogs,
                                      ArrayList<MyCatalogNavigation> headerNavigate,
                                      ArrayList<MyCatalogNavigation> footerNavigate) {
        lvCatalog = (ListView) v.findViewById(R.id.lvCatalog);

        catalogList = catalogs;

        createHeaderNavigateListView(inflater, headerNavigate);
        createFooterNavigateListView(inflater, footerNavigate);

        CatalogNavigateAdapter catalogAdapter = new CatalogNavigateAdapter(getActivity(), R.layout.list_item_navigate, catalogList);


        lvCatalog.setAdapter(catalogAdapter);
        lvCatalog.setFooterDividersEnabled(false);
        lvCatalog.setHeaderDividersEnabled(false);

        // Must follow the two create calls, because it dereferences lvHeaderNavigate and
        // lvFooterNavigate, which they assign.
        setNavigateListListener();
        lvCatalog.setOnItemClickListener(this);
    }

    private void createHeaderNavigateListView(LayoutInflater inflater, ArrayList<MyCatalogNavigation> headerNavigate) {
        headerNavigationList = headerNavigate;
        View headerView = inflater.inflate(R.layout.header_catalog_navigation, lvCatalog, false);
        // Fixes the header height at 350 dp converted to pixels with rounding; at density 1.5 that
        // is (int)(525 + 0.5) = 525 px.
        float pixel = getActivity().getResources().getDisplayMetrics().density;
        headerView.getLayoutParams().height = (int) (350 * pixel + 0.5f);
        lvHeaderNavigate = (ListView) headerView.findViewById(R.id.lvHeaderNavigate);

        CatalogNavigateAdapter adapter = new CatalogNavigateAdapter(getActivity(), R.layout.list_item_navigate, headerNavigationList);
        lvHeaderNavigate.setAdapter(adapter);
        lvHeaderNavigate.setFooterDividersEnabled(false);

        // Added as not selectable, so taps on the header area do not reach this fragment's
        // onItemClick; its inner list handles them.
        lvCatalog.addHeaderView(headerView, null, false);
    }

    private void createFooterNavigateListView(LayoutInflater inflater, ArrayList<MyCatalogNavigation> footerNavigate) {
        footerNavigationList = footerNavigate;
        View footerView = inflater.inflate(R.layout.footer_catalog_navigation, lvCatalog, false);
        float pixel = getActivity().getResources().getDisplayMetrics().density;
        // Same conversion at 140 dp; density 3.0 gives (int)(420 + 0.5) = 420 px.
        footerView.getLayoutParams().height = (int) (140 * pixel + 0.5f);
        lvFooterNavigate = (ListView) footerView.findViewById(R.id.lvFooterNavigate);

        CatalogNavigateAdapter adapter = new CatalogNavigateAdapter(getActivity(), R.layout.list_item_navigate, footerNavigationList);
        lvFooterNavigate.setAdapter(adapter);
        lvFooterNavigate.setFooterDividersEnabled(false);

        lvCatalog.addFooterView(footerView, null, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows first, so subtracting the header count gives an
        // index into catalogList; with one header, row 1 becomes catalog 0.
        int catalogPosition = position - lvCatalog.getHeaderViewsCount();
        Log.d("HYMNS_LOG", "CATALOG POSITION: " + catalogPosition);

        // The first two catalogs open as singer recordings and every later one as beat tracks.
        if (catalogPosition < 2) {
            navigateToSongList(catalogPosition, AudioType.ONLINE_SINGER);
        } else {
            navigateToSongList(catalogPosition, AudioType.ONLINE_BEAT);
        }
    }

    void setNavigateListListener() {
        // Header shortcuts by position: 0 and 1 open the first two catalogs as lyrics, 2 the
        // repartee screen, 3 and 4 article pages, and 5 and 6 sheet-music lists; any other
        // position does nothing.
        lvHeaderNavigate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new Fragment();
                switch (position) {
                    case 0:
                        // Passes position 0 or 1 straight into catalogList, so these header rows
                        // depend on the order of the catalog array.
                        navigateToSongList(0, AudioType.LYRIC);
                        break;
                    case 1:
                        navigateToSongList(1, AudioType.LYRIC);
                        break;
                    case 2:
                        fragment = new ReparteeContainerFragment();
                        Utilities.replaceFragment(fragment, getActivity());
                        break;
                    case 3: // Prayer
                        fragment = IntroduceFragment.newInStance(ArticleType.COMMON_PRAYER);
                        Utilities.replaceFragment(fragment, getActivity());
                        break;
                    case 4: // Apo
                        fragment = IntroduceFragment.newInStance(ArticleType.APOSTLES_SCREED);
                        Utilities.replaceFragment(fragment, getActivity());
                        break;
                    case 5:
                        // Sheet lists need mounted external storage; otherwise a long toast is
                        // shown and nothing is navigated.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            fragment = ListSheetCatalogFragment.newInstance(ListSheetCatalogFragment.SHEET_TYPE_CATALOG);
                            getActivity().setTitle("Danh Mục Sheet Nhạc");
                            Utilities.replaceFragment(fragment, getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! " +
                                    "Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            fragment = ListSheetCatalogFragment.newInstance(ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST);
                            getActivity().setTitle("Playlist Sheet");
                            Utilities.replaceFragment(fragment, getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! " +
                                    "Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });

        // Footer shortcuts: 0 opens the audio playlist list and 1 the download folder, both only
        // when external storage is mounted.
        lvFooterNavigate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = new Fragment();
                switch (position) {
                    case 0:
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            fragment = PlaylistFragment.newInstance(PlaylistFragment.PLAYLIST_TYPE_AUDIO);
                            getActivity().setTitle("My Playlist");
                            Utilities.replaceFragment(fragment, getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! " +
                                    "Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            fragment = DownloadFolderFragment.newInstance();
                            Utilities.replaceFragment(fragment, getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! " +
                                    "Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Online types return early after an error dialog when there is no connection, while LYRIC
     * opens without one. position indexes catalogList directly, so callers must already have
     * removed the header offset.
     */
    private void navigateToSongList(int position, AudioType audioType) {
        if (audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT) {
            if (!Utilities.hasConnection(getActivity())) {
                Utilities.showErrorInternetConnectionDialog(getActivity());
                return;
            }
        }

        // The catalog travels as a Parcelable and the type as a Serializable in the bundle given
        // to SongContainerFragment.
        MyCatalogNavigation catalog = catalogList.get(position);
        Bundle args = new Bundle();
        args.putParcelable("KEY_CATALOG", catalog);
        args.putSerializable("KEY_AUDIO_TYPE", audioType);

        Utilities.replaceFragment(SongContainerFragment.newInstance(args), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the app name as the title, since the sheet and playlist shortcuts set their own
        // titles before navigating.
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishes the host activity whenever this fragment is destroyed, and removes the
        // notification with NOTIFICATION_RESUME_ID.
        getActivity().finish();
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(SystemSetting.NOTIFICATION_RESUME_ID);
    }
}
