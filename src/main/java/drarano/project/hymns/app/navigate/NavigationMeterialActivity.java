/*
 * Main screen with a Toolbar as its action bar, a RecyclerView drawer and the shared audio
 * controller. As in NavigationActivity, onCreate publishes the AudioController on GlobalVals and
 * lets NavigatePresenter run setDefaultFragment and then createDrawerLayout. It also registers a
 * connectivity receiver once per process and shows start-up popups. Fragment back-stack changes
 * drive the toolbar: with more than one entry it shows an up arrow that goes back, and otherwise
 * the drawer icon, which opens the drawer. onSelectDrawerItem maps drawer positions to screens,
 * email or app sharing, and onDestroy stops the services and audio.
 */
package drarano.project.hymns.app.navigate;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.NavigateRecycleViewAdapter;
import drarano.project.hymns.app.Song.AudioController;
import drarano.project.hymns.app.catalog.CatalogFragment;
import drarano.project.hymns.app.download.DownloadFolderFragment;
import drarano.project.hymns.app.introduce.IntroduceFragment;
import drarano.project.hymns.app.playlist.PlaylistFragment;
import drarano.project.hymns.broadcastreceiver.NetworkConnectionBroadcastReceiver;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.services.MediaPlayerService;
import drarano.project.hymns.services.PhoneCallListennerService;
import drarano.project.hymns.setting.ArticleType;
import drarano.project.hymns.utils.AppStartUtils;
import drarano.project.hymns.utils.NotifyUtil;
import drarano.project.hymns.utils.Utilities;

public class NavigationMeterialActivity extends AppCompatActivity implements INavigateView, FragmentManager.OnBackStackChangedListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mCatalogTitles;
    public static GlobalVals globalVals;
    private FrameLayout content_frame;
    private AudioController audioController;
    INavigatePresenter navigatePresenter;

    Intent serviceIntent;
    int windowHeight;

    /**
     * Drawer list built in createDrawerLayout from catalog_array with NavigateRecycleViewAdapter.
     */
    private RecyclerView recyclerView;
    private RecyclerView.Adapter rcAdapter;
    private RecyclerView.LayoutManager rcLayoutManager;

    /**
     * Kept as a field because onBackStackChanged swaps its navigation click listener.
     */
    private Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView add content;
        // the framework throws if they are requested later.
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(savedInstanceState);
        // The material layout must be set before the findViewById lookups below.
        setContentView(R.layout.activity_navigation_meterial);


        RelativeLayout layoutMediaControler = (RelativeLayout)findViewById(R.id.layoutMediaControler);
        content_frame = (FrameLayout)findViewById(R.id.content_frame);

        // The controller starts hidden and is shared through GlobalVals, as in the other
        // navigation activity.
        audioController = new AudioController(this, layoutMediaControler, content_frame);
        audioController.hideControllerView();

        ((GlobalVals)getApplicationContext()).setAudioController(audioController);

        navigatePresenter = new NavigatePresenter(this);
        // createDrawerLayout runs inside this call, so mDrawerToggle and toolBar are ready for
        // onPostCreate and onBackStackChanged.
        navigatePresenter.onCreateView();
        serviceIntent = new Intent(NavigationMeterialActivity.this, PhoneCallListennerService.class);
        // The same intent is used in onDestroy to stop the phone-call service.
        audioController.setPhoneCallIntent(serviceIntent);

        // Registered once per process, with this activity: the receiver's dialog finishes it.
        globalVals = (GlobalVals) getApplicationContext();
        // The flag lives on the application object, so an activity created again in the same
        // process skips a second registration.
        if (!globalVals.isRegisterInternetBroadcast()) {
            registerReceiver(new NetworkConnectionBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            globalVals.setRegisterInternetBroadcast(true);
        }
        // Both popups are shown every time the activity is created.
        AppStartUtils.showAppSuggestPopup(this, true);
        AppStartUtils.showSharePopup(this, true);
    }

    @Override
    public void setDefaultFragment() {
        Utilities.replaceFragment(new CatalogFragment(), this);
    }

    @Override
    public void createDrawerLayout() {

        toolBar = (Toolbar)findViewById(R.id.tool_bar);
        // The toolbar must become the support action bar before getSupportActionBar is used here
        // and in setTitle.
        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);


        mTitle = mDrawerTitle = getResources().getString(R.string.app_name);
        mCatalogTitles = getResources().getStringArray(R.array.catalog_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        //recyclerview for drawerlayout
        recyclerView=(RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setHasFixedSize(true);
        // The adapter gets the drawer titles, the launcher icon and this activity.
        rcAdapter = new NavigateRecycleViewAdapter(mCatalogTitles, R.mipmap.ic_launcher, NavigationMeterialActivity.this);
        recyclerView.setAdapter(rcAdapter);

        rcLayoutManager = new LinearLayoutManager(NavigationMeterialActivity.this);
        recyclerView.setLayoutManager(rcLayoutManager);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // This overload takes the toolbar, so the toggle drives the toolbar's navigation icon
        // rather than an action bar home item.
        mDrawerToggle = new ActionBarDrawerToggle(NavigationMeterialActivity.this,mDrawerLayout,toolBar, R.string.drawer_open,R.string.drawer_close) ;
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Registers this activity so onBackStackChanged runs after each push or pop.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if(item.getItemId() == android.R.id.home){

            getSupportFragmentManager().getBackStackEntryCount();

        }
        // The result comes from super for every item, home included.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        // mTitle keeps the last title set, which onSelectDrawerItem takes from mCatalogTitles.
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public void onBackPressed(){

        // super handles the back step first, so the count below is read after it.
        super.onBackPressed();
        Log.d("android", "onBack press");

        // Once one entry is left, a short toast says to press back once more to exit.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){

            Toast.makeText(NavigationMeterialActivity.this,"Nhấn back một lần nữa để thoát ", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(Utilities.isServiceRunning(PhoneCallListennerService.class,this))
            stopService(serviceIntent);

        if(Utilities.isServiceRunning(MediaPlayerService.class, this))
            stopService(new Intent(this, MediaPlayerService.class));

        if(audioController.checkAudioIsPlaying())
            audioController.stopAudio();

        // Pending audio work is cancelled after playback stops and before the controller is
        // released.
        audioController.cancelAudioTask();
        NotifyUtil.cancelNotification();
        audioController.releaseAudio();
    }
    


    /* The click listner for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }


    @Override
    public void onBackStackChanged(){

        // For example, opening a playlist over the catalog gives 2 entries, so the toolbar shows
        // an up arrow whose click goes back; popping to 1 restores the drawer icon.
        if(this.getSupportFragmentManager().getBackStackEntryCount() > 1){


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Goes through onBackPressed so the exit toast check still runs.
                    onBackPressed();
                }
            });

        }else{

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // syncState is needed to redraw the drawer icon once the up arrow is hidden.
            mDrawerToggle.syncState();
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
    }

    @Override
    public void onSelectDrawerItem(int position) {

        Fragment fragment = new Fragment();
        // Positions follow catalog_array: 0 returns to the first screen, 1 playlists, 2 downloads,
        // 3 introduce article, 4 email, 5 share the app.
        switch (position) {
            case 0:
                // Pops everything above the first back-stack entry and keeps that entry;
                // getBackStackEntryAt throws if the stack is empty.
                getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getId(), 0);
                break;

            case 1:

                // Positions 1 and 2 both need mounted external storage; otherwise a long toast
                // says the memory card is missing or not ready.
                boolean mExternalStoragePresent = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);

                if (mExternalStoragePresent) {

                    Utilities.replaceFragment(PlaylistFragment.newInstance(PlaylistFragment.PLAYLIST_TYPE_AUDIO), this);
                } else {

                    Toast.makeText(NavigationMeterialActivity.this, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                }


                break;
            case 2:

                mExternalStoragePresent = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);

                if (mExternalStoragePresent) {

                    Utilities.replaceFragment(DownloadFolderFragment.newInstance(), this);

                } else {

                    Toast.makeText(NavigationMeterialActivity.this, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này", Toast.LENGTH_LONG).show();
                }


                break;

            case 3:

                Utilities.replaceFragment(IntroduceFragment.newInStance(ArticleType.INTRODUCE), this);
                break;

            case 4:
                //sendEmail
                String email = "contact@songbook.example";
                Utilities.sendEmail(this, email);
                break;
            case 5:
                // Sharing runs only with a network connection; without one an error dialog is
                // shown instead.
                if(Utilities.hasConnection(this)){

                    Utilities.shareMyApp(this);

                }else{

                    Utilities.showErrorInternetConnectionDialog(this);
                }
                break;
        }

        // Update the title and close the drawer
        if(position >= 0)
            setTitle(mCatalogTitles[position]);
        // The title is set only for non-negative positions, which must still be below the title
        // count; closeDrawers then closes every open drawer.
        mDrawerLayout.closeDrawers();
    }

}
