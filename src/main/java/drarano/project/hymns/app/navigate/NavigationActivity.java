/*
 * Hosts the app's main screen: a fragment content area with a side navigation drawer and the
 * shared audio controller. onCreate builds the AudioController, publishes it on the GlobalVals
 * application object, then lets NavigatePresenter call back setDefaultFragment and
 * createDrawerLayout, which load the catalog fragment and wire the drawer, its title swapping and
 * the action-bar toggle. The home button and the back key both read the fragment back stack: with
 * one entry the home button opens or closes the drawer, and with more it goes back.
 * onSelectDrawerItem maps drawer positions to screens and retitles the bar, and onDestroy stops
 * the phone-call and media services and releases audio.
 */
package drarano.project.hymns.app.navigate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.app.Song.AudioController;
import drarano.project.hymns.app.catalog.CatalogFragment;
import drarano.project.hymns.app.download.DownloadFolderFragment;
import drarano.project.hymns.app.introduce.IntroduceFragment;
import drarano.project.hymns.app.playlist.PlaylistFragment;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.services.MediaPlayerService;
import drarano.project.hymns.services.PhoneCallListennerService;
import drarano.project.hymns.setting.ArticleType;
import drarano.project.hymns.utils.NotifyUtil;
import drarano.project.hymns.utils.Utilities;

public class NavigationActivity extends AppCompatActivity implements INavigateView {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    /**
     * Title shown while the drawer is open; mTitle is shown while it is closed, and both start as
     * the app name.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mCatalogTitles;
    /**
     * Static holder for the application object cast to GlobalVals, refreshed in onBackPressed and
     * onSelectDrawerItem.
     */
    public static GlobalVals globalVals;
    private FrameLayout content_frame;
    private AudioController audioController;
    INavigatePresenter navigatePresenter;

    /**
     * Built once in onCreate and handed to the audio controller; onDestroy stops the same
     * PhoneCallListennerService with it.
     */
    Intent serviceIntent;
    int windowHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_navigation);


        RelativeLayout layoutMediaControler = (RelativeLayout)findViewById(R.id.layoutMediaControler);
        content_frame = (FrameLayout)findViewById(R.id.content_frame);

        // The controller gets the media-control bar and the content frame, starts hidden, and is
        // stored on GlobalVals so code outside this activity can reach it.
        audioController = new AudioController(this, layoutMediaControler, content_frame);
        audioController.hideControllerView();
        ((GlobalVals)getApplicationContext()).setAudioController(audioController);

        navigatePresenter = new NavigatePresenter(this);
        // The presenter calls setDefaultFragment and then createDrawerLayout right away, so
        // mDrawerToggle exists before onPostCreate and onConfigurationChanged use it.
        navigatePresenter.onCreateView();
        serviceIntent = new Intent(NavigationActivity.this, PhoneCallListennerService.class);
        audioController.setPhoneCallIntent(serviceIntent);
    }

    @Override
    public void setDefaultFragment() {
        Utilities.replaceFragment(new CatalogFragment(), this);
    }

    @Override
    public void createDrawerLayout() {

        // Both titles start as the app name; setTitle later replaces only mTitle.
        mTitle = mDrawerTitle = getResources().getString(R.string.app_name);
        mCatalogTitles = getResources().getStringArray(R.array.catalog_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView)findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Drawer rows come from catalog_array, the same array onSelectDrawerItem indexes to pick
        // the new title.
        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.list_item_drawer, mCatalogTitles));
        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.mipmap.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            // On close, the last title passed to setTitle is restored.
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                super.onDrawerClosed(view);
            }

            // While the drawer is open, the bar shows the app name instead.
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle lets it animate its icon and fire the open and closed callbacks
        // above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if(item.getItemId() == android.R.id.home){

            // With exactly one back-stack entry the home icon toggles the drawer. With more, for
            // example 2 after a playlist was opened over the catalog, it hides the drawer
            // indicator and goes back one step instead.
            if(getSupportFragmentManager().getBackStackEntryCount() == 1){

                mDrawerToggle.setDrawerIndicatorEnabled(true);
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }else{
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }else{

                mDrawerToggle.setDrawerIndicatorEnabled(false);
                NavigationActivity.this.onBackPressed();
            }
        }
        // Reached whichever branch ran, so the result comes from super and the home press is not
        // reported as handled here.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void setTitle(CharSequence title) {
        // mTitle also feeds onDrawerClosed, so a title set here comes back each time the drawer
        // closes.
        mTitle = title;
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

        // super runs first, so the back-stack count read below is the one after the back step.
        super.onBackPressed();
        globalVals = (GlobalVals)getApplicationContext();
        // Back at a single entry, the toggle's home-as-up indicator is set to the drawer icon and
        // resynced. Deeper stacks just keep the drawer indicator off.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){

            mDrawerToggle.setHomeAsUpIndicator(R.mipmap.ic_drawer);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.syncState();
        }else{

            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
        Log.d("android", "onBack press");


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

        // Each service is stopped only when Utilities reports it running; the intent used here is
        // the one built in onCreate.
        if(Utilities.isServiceRunning(PhoneCallListennerService.class,this))
            stopService(serviceIntent);

        if(Utilities.isServiceRunning(MediaPlayerService.class, this))
            stopService(new Intent(this, MediaPlayerService.class));

        // Playing audio is stopped and the notification cancelled before the controller is
        // released last.
        if(audioController.checkAudioIsPlaying())
            audioController.stopAudio();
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
    public void onSelectDrawerItem(int position) {

        Fragment fragment = new Fragment();
        // Positions follow catalog_array: 0 goes back to the first screen, 1 opens audio
        // playlists, 2 opens the download folder, 3 opens the introduce article and 4 sends an
        // email.
        switch (position) {

            case 0:
                // Pops every entry above the first one and keeps the first, because flags 0 is not
                // inclusive. It needs at least one back-stack entry, or getBackStackEntryAt
                // throws.
                getSupportFragmentManager().popBackStackImmediate(getSupportFragmentManager().getBackStackEntryAt(0).getId(), 0);
                break;

            case 1:

                // Playlists read external storage, so it must be mounted; otherwise a long toast
                // says the memory card is missing or not ready.
                boolean mExternalStoragePresent = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);

                if (mExternalStoragePresent) {

                    Utilities.replaceFragment(PlaylistFragment.newInstance(PlaylistFragment.PLAYLIST_TYPE_AUDIO), this);
                } else {

                    Toast.makeText(NavigationActivity.this, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này.", Toast.LENGTH_LONG).show();
                }

                break;

            case 2:

                // Same storage check as position 1, reusing the same local variable.
                mExternalStoragePresent = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);

                if (mExternalStoragePresent) {

                    Utilities.replaceFragment(DownloadFolderFragment.newInstance(), this);

                } else {

                    Toast.makeText(this, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng! Vui lòng kiểm tra để sử dụng tính năng này", Toast.LENGTH_LONG).show();
                }


                break;

            case 3:

                Utilities.replaceFragment(IntroduceFragment.newInStance(ArticleType.INTRODUCE), this);
                break;
            case 4:

                //sendEmail
                String email = "contact@songbook.example";
                // Opens an email to the app's contact address through Utilities.
                Utilities.sendEmail(this, email);
                break;
        }
        // Highlight the selected item, update the title, and close the drawer
        mDrawerList.setItemChecked(position, true);
        // Runs for every position, including 4, so position must be a valid index into
        // mCatalogTitles.
        setTitle(mCatalogTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);

        globalVals = (GlobalVals) getApplicationContext();
        // Flags on the application object that a drawer navigation happened.
        globalVals.setCallNavigate(true);
    }

}
