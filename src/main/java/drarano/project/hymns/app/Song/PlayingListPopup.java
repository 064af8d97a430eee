/*
 * Shows the list of songs in the current queue as a dialog that fills the screen width. It sits at
 * the bottom of the screen, above an anchor view. Its height is the display height minus the
 * action bar and fixed dp margins, and the dim behind the window is turned off. Tapping a row asks
 * the audio list controller to play the song at that position. The controller and list can be
 * swapped later through setiAudioListController.
 */
package drarano.project.hymns.app.Song;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.SongCatalogAdapter;
import drarano.project.hymns.datamodel.MyCatalogNavigation;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.setting.AudioType;

import java.util.ArrayList;

import org.json.JSONException;

public class PlayingListPopup extends Dialog implements AdapterView.OnItemClickListener {

    private IAudioListController iAudioListController;
    private MyCatalogNavigation catalog;
    private ArrayList<SongObj> songList;
    private Context context;

    private ListView lvPlaying;
    private SongCatalogAdapter adapter;

    /**
     * Sets no content view, adapter or controller.
     */
    public PlayingListPopup(Context context) {
        super(context);
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics.
     */
    public PlayingListPopup(Context context, View anchor, IAudioListController iAudioListController,
                            MyCatalogNavigation catalog, ArrayList<SongObj> songList) {
        super(context);

        this.context = context;
        this.iAudioListController = iAudioListController;
        this.catalog = catalog;
        this.songList = songList;

        setContentView(R.layout.popup_playing_list);
        this.setTitle("Đang Phát");

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stays 0 when the theme does not define actionBarSize, so no space is taken off for it.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (this.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.context.getResources().getDisplayMetrics());
        }
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Set show position
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Subtracts 90dp and 25dp as pixels plus the action bar. At heightPixels 1920, density 3
        // and an action bar of 168px: 1920 - 270 - 168 - 75 = 1407.
        params.height = dm.heightPixels - (int)(90*scale) - actionBarHeight - (int)(scale*25);
        params.gravity = Gravity.BOTTOM;
        // With bottom gravity, y raises the dialog off the bottom edge by the anchor's layout
        // height, keeping the anchor uncovered.
        params.y = anchor.getLayoutParams().height;

        // Clears only the dim flag, so the screen behind stays fully visible while the list is
        // open.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.getWindow().setAttributes(params);

        lvPlaying = (ListView) this.findViewById(R.id.lvPlayingList);
        // Built over the same list the constructor received.
        adapter = new SongCatalogAdapter(this.context, R.layout.list_item_playing_song, this.songList, AudioType.NONE);
        lvPlaying.setAdapter(adapter);
        lvPlaying.setOnItemClickListener(this);
    }

    /**
     * The new list reaches only the adapter; the songList field still holds the list given to the
     * constructor.
     */
    public void setiAudioListController(IAudioListController iAudioListController, MyCatalogNavigation catalog,
                                        ArrayList<SongObj> songList) {
        this.iAudioListController = iAudioListController;
        this.catalog = catalog;
        adapter.refresAdapter(songList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row position is passed through unchanged as the index into the controller's
            // list. A JSONException is printed and shown as a toast, and nothing plays.
            this.iAudioListController.playAudioInListController(position);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Lỗi. Không phát được bài hát", Toast.LENGTH_SHORT).show();
        }
    }
}
