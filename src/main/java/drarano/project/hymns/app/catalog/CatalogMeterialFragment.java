/*
 * Shows the home catalog screen: a main list of catalog entries, with a second list of fixed
 * navigation entries placed inside it as a non-selectable footer. onCreate builds a
 * CatalogPresenter, so it must run before onCreateView, which hands the inflated layout to the
 * presenter. The presenter immediately calls back createCatalogListView with the loaded lists, and
 * that method fills both lists and attaches their click listeners. Taps on the main list open the
 * song screen with online beat audio, and taps on the footer list pick a destination by position.
 * When the fragment is destroyed, it finishes the host activity and cancels the resume
 * notification.
 */
package drarano.project.hymns.app.catalog;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import drarano.project.hymns.app.repartee.ReparteeContainerFragment;
import drarano.project.hymns.app.sheet.ListCatalog.ListSheetCatalogFragment;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.setting.ArticleType;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class CatalogMeterialFragment extends Fragment implements ICatalogView, ListView.OnItemClickListener{
    ListView lvCatalog;
    ListView lvNavigation;
    /**
     * Starts empty and is replaced by the list passed to createCatalogListView; navigateToSongList
     * indexes into it for main-list clicks and for footer positions 0 and 1.
     */
    ArrayList<MyCatalogNavigation> catalogList;
    ArrayList<MyCatalogNavigation> navigationList;
    FragmentManager fragmentManager;
    ImageView ivBanner;

    ICatalogPresenter iCatalogPresenter;
    public static final String ARG_CATALOG_NAME = "catalog_name";
    public static final String ARG_CATALOG_ID = "catalog_id";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        catalogList = new ArrayList<MyCatalogNavigation>();
        navigationList = new ArrayList<MyCatalogNavigation>();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Created here rather than in onCreateView so that it already exists when onCreateView
        // delegates to it.
        iCatalogPresenter = new CatalogPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_catalog_meterial = inflater.inflate(R.layout.fragment_catalog_meterial, container, false);
        // The presenter calls createCatalogListView synchronously, so both lists are filled before
        // the view is returned.
        iCatalogPresenter.onCreateView(inflater, view_catalog_meterial);
        return view_catalog_meterial;
    }

    /**
     * The footer rows come from the navigationList argument, which CatalogPresenter fills from the
     * interactor's header navigation data.
     */
    @Override
    public void createCatalogListView(View view_catalog_meterial, LayoutInflater inflater ,
                                      ArrayList<MyCatalogNavigation> catalogList,
                                      ArrayList<MyCatalogNavigation> navigationList,
                                      ArrayList<MyCatalogNavigation> footerCatalogList) {
        lvCatalog = (ListView)view_catalog_meterial.findViewById(R.id.lvCatalog);
        this.catalogList = catalogList;
        CatalogNavigateAdapter catalogAdapter = new CatalogNavigateAdapter(getActivity(),R.layout.list_item_navigate, this.catalogList);
        // The footer is added before the adapter is set, because older Android releases only
        // accept addFooterView before setAdapter.
        createNavigateListView(inflater, navigationList);
        lvCatalog.setAdapter(catalogAdapter);
        lvCatalog.setOnItemClickListener(this);

    }

    private void createNavigateListView(LayoutInflater inflater, ArrayList<MyCatalogNavigation> navigationList){
        this.navigationList = navigationList;

        // Inflating with lvCatalog as parent, without attaching, gives the footer list layout
        // params, so getLayoutParams on the next line is not null. The height expression rounds to
        // the nearest pixel: at density 1.5, 380 * 1.5 + 0.5 = 570.5, which truncates to 570.
        View view_footer_catalog = inflater.inflate(R.layout.footer_catalog_navigation_only, lvCatalog, false);

        // footer height: 380dp converted to pixels
        view_footer_catalog.getLayoutParams().height = (int)(380* getActivity().getResources().getDisplayMetrics().density + 0.5f);


        lvNavigation = (ListView) view_footer_catalog.findViewById(R.id.lvFooterNavigate);
        CatalogNavigateAdapter navigateAdapter = new CatalogNavigateAdapter(getActivity(), R.layout.list_item_navigate, this.navigationList);
        lvNavigation.setAdapter(navigateAdapter);
        // Because the footer is not selectable, lvCatalog never reports clicks on it; its rows are
        // handled only by lvNavigation's own listener.
        lvCatalog.addFooterView(view_footer_catalog, null, false);

        setNavigateListListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer cannot be clicked through lvCatalog, so position always refers to a row of
        // catalogList.
        navigateToSongList(position, AudioType.ONLINE_BEAT);
    }

    void setNavigateListListener(){
        lvNavigation.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Fragment fragment = new Fragment();

                // The footer rows must stay in this order. Positions 0 and 1 open catalog entries
                // 0 and 1 as lyrics, 2 to 4 open fixed screens, and 5 to 7 need mounted external
                // storage. Any other position does nothing.
                switch (position){
                    case 0:
                        // The index is into catalogList, not navigationList, so this opens the
                        // first catalog entry as lyrics.
                        navigateToSongList(0, AudioType.LYRIC);
                        break;
                    case 1:
                        navigateToSongList(1, AudioType.LYRIC);
                        break;
                    case 2:
                        Utilities.replaceFragment(new ReparteeContainerFragment(), getActivity());  //repartee
                        break;
                    case 3:
                        Utilities.replaceFragment(IntroduceFragment.newInStance(ArticleType.COMMON_PRAYER), getActivity()); // INTRODUCE
                        break;
                    case 4:
                        Utilities.replaceFragment(IntroduceFragment.newInStance(ArticleType.APOSTLES_SCREED), getActivity()); // INTRODUCE
                        break;
                    case 5:
                        // If storage is missing or not ready, a toast is shown instead and nothing
                        // is opened.
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            Utilities.replaceFragment(new ListSheetCatalogFragment(), getActivity());    // creating a new fragment that contain the list sdcard sheet catalog
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6: // playlist
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            Utilities.replaceFragment(ListSheetCatalogFragment.newInstance(ListSheetCatalogFragment.SHEET_TYPE_PLAYLIST), getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 7: // download
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            Utilities.replaceFragment(DownloadFolderFragment.newInstance(), getActivity());
                        } else {
                            Toast.makeText(getActivity(), "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void navigateToSongList(int position, AudioType audioType){

        // Only the online audio types need a connection, so LYRIC requests skip this check.
        // Without a connection, an error dialog is shown and no navigation happens.
        if ((audioType == AudioType.ONLINE_SINGER || audioType == AudioType.ONLINE_BEAT)&& !Utilities.hasConnection(getActivity())) {
            Utilities.showErrorInternetConnectionDialog(getActivity());
            return;
        }
        // position must be a valid index into catalogList; otherwise get throws.
        MyCatalogNavigation catalog = catalogList.get(position);
        Bundle bundle = new Bundle();
        // These are the same bundle keys that DownloadFolderFragment.navigateToFolderDetails uses
        // to open SongContainerFragment.
        bundle.putParcelable("KEY_CATALOG", catalog);
        bundle.putSerializable("KEY_AUDIO_TYPE", audioType);
        Utilities.replaceFragment(SongContainerFragment.newInstance(bundle), getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resets the title on every resume, since other screens set their own title, for example
        // "Downloads".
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
        // Destroying this fragment ends the whole activity, and the resume notification is then
        // removed by its id from SystemSetting.
        getActivity().finish();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
        notificationManager.cancel(SystemSetting.NOTIFICATION_RESUME_ID);
    }
}
