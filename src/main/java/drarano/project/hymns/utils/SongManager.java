package drarano.project.hymns.utils;

import drarano.project.hymns.setting.SystemSetting;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up the downloaded songs (.mp3) in the catalog folders under the root download folder.
 */
public class SongManager {

    public SongManager() {
    }

    /**
     * Number of songs in one catalog folder; 0 when the folder is missing.
     */
    public int getFileNumberInFolder(String folderName) {
        File folder = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + folderName);
        File[] songs = folder.listFiles(new Mp3ExtensionFilter());
        return songs == null ? 0 : songs.length;
    }

    /**
     * One map per song of every catalog folder, "songTitle" = file name without ".mp3".
     */
    public ArrayList<HashMap<String, String>> getAllDownloadedSong() {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<>();
        File[] folders = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER).listFiles();
        if (folders == null) {
            return songsList;
        }
        for (File folder : folders) {
            if (!folder.isDirectory()) {
                continue;
            }
            File[] songs = folder.listFiles(new Mp3ExtensionFilter());
            if (songs == null) {
                continue;
            }
            for (File file : songs) {
                HashMap<String, String> song = new HashMap<>();
                // file name without the ".mp3" extension
                song.put("songTitle", file.getName().substring(0, file.getName().length() - 4));
                songsList.add(song);
            }
        }
        return songsList;
    }

    static class Mp3ExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".mp3");
        }
    }
}
