/*
 * Shows a song's lyric as HTML in a WebView, with a font size the user can change and an options
 * menu that opens the song's sheet music. The fragment is built with newInStance, and callers then
 * pass content through showLyric, getLyricForSong or showLyricBySongId once the view exists. The
 * last lyric shown by showLyric or getLyricForSong is cached in lyric: it is reloaded when the
 * view is rebuilt, and it decides whether the sheet menu is offered. Font changes arrive through
 * the PopupSettings delegate callbacks, which are connected only between onResume and onPause.
 */
package drarano.project.hymns.app.lyric;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.app.main.PopupSettings;
import drarano.project.hymns.app.sheet.ShowSheetFragment;
import drarano.project.hymns.app.sheet.offline.ShowSheetOfflineFragment;
import drarano.project.hymns.app.sheet.online.ShowSheetOnlineFragment;
import drarano.project.hymns.datamodel.Song;
import drarano.project.hymns.datamodel.Verse;
import drarano.project.hymns.dataprovider.SongDetailsProvider;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.repository.SongRepository;
import drarano.project.hymns.setting.AudioType;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LyricFragment extends Fragment implements PopupSettings.PopupSettingsDelegate {

    /**
     * Static, so one player is shared by every instance and reached through getmMedia and
     * setmMedia without a fragment reference.
     */
    private static MediaPlayer mMedia;
    public static ImageButton PlayButton;

    /**
     * Null until showLyric or getLyricForSong succeeds; a non-null value enables the sheet menu
     * and lets onCreateView reload the text.
     */
    private String lyric = null;
    /**
     * Online sheet location set by showLyric; used only when no local PDF exists.
     */
    private String sheetPath;
    /**
     * Assigned only when the sheet menu is inflated in onCreateOptionsMenu.
     */
    private Menu myMenu;

    public String songTitle;
    public String catalogFolder;
    public int songId = 0;
    public AudioType audioType;
    public TextView tvSongTitleInLyric;
    private WebView webLyricContent;
    private PopupSettings popupSettings;
    private SongDetailsProvider songDetailsProvider;

    public boolean isActive = false;
    public boolean isOnline = false;
    /**
     * Stores both values under the keys that onCreate reads back.
     */
    public static LyricFragment newInStance(AudioType audioType, String catalogFolder) {
        LyricFragment lyricFragment = new LyricFragment();

        Bundle args = new Bundle();
        args.putString("KEY_CATALOG", catalogFolder);
        args.putSerializable("KEY_AUDIO_TYPE",audioType);
        lyricFragment.setArguments(args);

        return lyricFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        audioType = (AudioType) getArguments().getSerializable("KEY_AUDIO_TYPE");
        catalogFolder = getArguments().getString("KEY_CATALOG");
        // Uses the same preference key and default that loadLyric reads and onStopTrackingTouch
        // writes.
        popupSettings= new PopupSettings(getActivity(),
                SystemSetting.KEY_REFERENCE_LYRIC_TEXT_SIZE, SystemSetting.DEFAULT_TEXT_SIZE);
        songDetailsProvider = new SongDetailsProvider(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewLyric = inflater.inflate(R.layout.fragment_lyric, container, false);

        tvSongTitleInLyric = (TextView) viewLyric.findViewById(R.id.tvSongTitleInLyric);
        webLyricContent = (WebView) viewLyric.findViewById(R.id.webLyricContent);

        // Content loaded into the WebView is lost when the view is rebuilt, for example on
        // returning from a sheet fragment, so the cached lyric is loaded again.
        if (lyric != null) {
            loadLyric(lyric);
            onPrepareOptionsMenu(myMenu);
        }

        return viewLyric;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Every existing item is cleared first, so the menu is left empty when no lyric is loaded
        // or the type is PLAYLIST.
        menu.clear();
        if (lyric != null && audioType != AudioType.PLAYLIST) {
            inflater.inflate(R.menu.menu_option_show_sheet, menu);
            myMenu = menu;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ic_setting_text:
                popupSettings.show();
                break;
            case R.id.ic_show_sheet:
                // With catalog "A" and title "B", this is PATH_SHEET_FOLDER + "/A/B.pdf", since
                // File.separator is "/" on Android.
                String path = SystemSetting.PATH_SHEET_FOLDER +
                        "/" + catalogFolder + File.separator + songTitle + ".pdf";

                // A local PDF is preferred; otherwise an online sheet is opened only when there is
                // a connection and sheetPath is non-empty, and every other case shows a short
                // toast.
                if (FileManager.checkFileExisted(path)) {
                    Utilities.replaceFragment(ShowSheetOfflineFragment.newInstance(path, songTitle), getActivity());
                } else {
                    if (Utilities.hasConnection(getActivity())) {
                        if (sheetPath != null && !sheetPath.equals("")) {
                            showSheetOnline(sheetPath);
                            Log.d("HYMNS_LOG", "LOAD IMAGE PATH:" + sheetPath);
                        } else {
                            Toast.makeText(getActivity(), "Bài hát hiện tại chưa có sheet nhạc", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Bạn chưa tải sheet nhạc", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    public static MediaPlayer getmMedia() {
        return mMedia;
    }

    public static void setmMedia(MediaPlayer mMedia) {
        LyricFragment.mMedia = mMedia;
    }

    /**
     * Builds a ShowSheetFragment whose arguments carry the catalog folder, song title and image
     * path, then puts it in place of the current fragment.
     */
    private void callToShowImage(String imagePath) {
        ShowSheetFragment imageFragment = new ShowSheetFragment();
        Bundle bundle =  new Bundle();

        bundle.putString("KEY_CATALOG_FOLDER", catalogFolder);
        bundle.putString("KEY_SONG_TITLE", songTitle);
        bundle.putString("KEY_IMAGE_PATH", imagePath);
        imageFragment.setArguments(bundle);

        Utilities.replaceFragment(imageFragment, getActivity());
    }

    private void showSheetOnline(String sheetPath) {
        Utilities.replaceFragment(ShowSheetOnlineFragment.newInstance(catalogFolder, songTitle, this.sheetPath), getActivity());
    }

    /**
     * Returns whether any file exists at the given path.
     */
    boolean checkImageInSDCard(String imagePath) {
        File file = new File(imagePath);
        return file.exists();
    }

    /**
     * Builds the lyric text from the repository's verses; a songId of zero or less is ignored.
     */
    public void getLyricForSong(int songId) {
        if (songId > 0) {
            String lyricText = "";
            Song song = SongRepository.getLyricSongById(songId);
            tvSongTitleInLyric.setText(song.Title.toUpperCase());

            if (song.Lyrics != null && song.Lyrics.size() > 0) {

                List<Verse> lyrics = song.Lyrics;

                // Starts as an empty Verse so the checks below can read LyricContent without a
                // null chorus; if several verses are choruses, the last one wins.
                Verse chorus = new Verse();
                List<Verse> verseList = new ArrayList<>();
                for (Verse verse: lyrics) {
                    if (verse.isChorus) {
                        chorus = verse;
                    } else {
                        verseList.add(verse);
                    }
                }

                // The chorus is placed before the first verse only when its OrderNumber is 0.
                if (chorus.LyricContent != null && chorus.OrderNumber == 0) {
                    lyricText = lyricText +  "\t ĐK \n" + chorus.LyricContent + "\n";
                }

                // Verses are numbered by list position and the chorus follows each one; with
                // verses V1 and V2 and chorus C, the text reads C, Câu 1 V1, C, Câu 2 V2, C.
                for (int i = 0; i < verseList.size(); i++) {
                    lyricText = lyricText + "\n\tCâu " + (i + 1) + " \n" + verseList.get(i).LyricContent + "\n";
                    if (chorus != null && chorus.LyricContent != null) {
                        lyricText = lyricText + "\n\t ĐK \n" + chorus.LyricContent + "\n";
                    }
                }
            }
            loadLyric(lyricText);
            // Cached after loading, so a rebuilt view and the options menu see this lyric.
            lyric = lyricText;
            if (getActivity() != null) {
                Utilities.getDefaultSettingValue(getActivity(),
                        SystemSetting.KEY_REFERENCE_LYRIC_TEXT_SIZE,
                        SystemSetting.DEFAULT_TEXT_SIZE);
            }
            // The id and title are recorded only after the text is displayed; songTitle is later
            // used to build the sheet path.
            isOnline = true;
            this.songId = songId;
            songTitle = song.Title;
        }
    }

    /**
     * Shows detail HTML from the provider for the catalog and id, bolding <dt> terms like
     * loadLyric, but it does not update the cached lyric or apply the saved text size.
     */
    public void showLyricBySongId(String catalogFolder, int songId) throws JSONException{
        SongDetailsObj detailsObj = songDetailsProvider.getSongDetailsInCatalogWithId(catalogFolder, songId);
        if (detailsObj.getLyric() != null) {
            tvSongTitleInLyric.setText(detailsObj.getName());
            String lyric = detailsObj.getLyric();

            lyric = lyric.replace("<dt>", "<dt><b>").replace("</dt>", "</b></dt>");
            webLyricContent.loadData(lyric, "text/html; charset=utf-8", "UTF-8");
        }
    }

    /**
     * A null lyricContent leaves the title, cache and sheetPath unchanged.
     */
    public void showLyric(String title, String lyricContent, String sheetPath) throws JSONException {
        if (lyricContent != null) {
            tvSongTitleInLyric.setText(title);
            loadLyric(lyricContent);
            lyric = lyricContent;
            this.songTitle = title;
            this.sheetPath = sheetPath;
        }
    }

    /**
     * Wraps each definition term in bold, so "<dt>1</dt>" becomes "<dt><b>1</b></dt>"; it needs
     * webLyricContent, so it may run only after onCreateView.
     */
    private void loadLyric(String lyric) {
        lyric = lyric.replace("<dt>", "<dt><b>").replace("</dt>", "</b></dt>");
        webLyricContent.loadData(lyric, "text/html; charset=utf-8", "UTF-8");

        // getActivity is null while the fragment is detached, and then the saved size is not
        // applied.
        if (getActivity() != null) {
            int textSize = Utilities.getDefaultSettingValue(getActivity(),
                    SystemSetting.KEY_REFERENCE_LYRIC_TEXT_SIZE,
                    SystemSetting.DEFAULT_TEXT_SIZE);
            changeWebViewTextSize(textSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate is set while the fragment is in the foreground and cleared in onPause, so
        // slider changes reach only this visible fragment.
        popupSettings.setDelegate(this);
        if (lyric != null) {
            // Rebuilds the menu so onCreateOptionsMenu runs again with the loaded lyric and can
            // add the sheet item.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        popupSettings.setDelegate(null);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * The final slider value is both applied and saved, while onProgressChanged only previews it.
     */
    @Override
    public void onStopTrackingTouch(int progresss) {
        changeWebViewTextSize(progresss);
        Utilities.saveDefaultSettingValue(getActivity(),
                SystemSetting.KEY_REFERENCE_LYRIC_TEXT_SIZE, progresss);
    }

    @Override
    public void onProgressChanged(int progresss) {
        changeWebViewTextSize(progresss);
    }

    /**
     * Changes the WebView's default font size, which re-renders the loaded lyric at the new size.
     */
    private void changeWebViewTextSize(int size) {
        WebSettings displaySettings = webLyricContent.getSettings();
        displaySettings.setDefaultFontSize(size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("HYMNS_LOG", "ONDESTROY LYRIC ---");
    }

}
