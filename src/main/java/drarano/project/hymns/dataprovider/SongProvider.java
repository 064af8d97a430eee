/*
 * Builds song lists from catalog JSON files, downloaded mp3 folders and saved playlists. A catalog
 * file lives at filesDir/THANH_CA/<catalogId>.txt and holds a "contents" object that maps song
 * numbers, as strings, to song records. The list methods test those keys in ascending order up to
 * a bound that depends on the catalog, so their results come out sorted by number. Each song
 * becomes a SongObj named with a zero-padded three-digit number, and its media presence is held as
 * booleans. Downloaded songs are checked against the catalog through SongDetailsProvider, and
 * playlist songs come from ManageSongPlaylistRepository.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;
import android.text.TextUtils;

import drarano.project.hymns.datamodel.PlaylistSong;
import drarano.project.hymns.dataprovider.model.SongObj;
import drarano.project.hymns.repository.ManageSongPlaylistRepository;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.HtmlUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SongProvider {

	/**
	 * Keys of each song record. The string fields are required, because getString throws
	 * JSONException when one is missing. Audio, beat, sheet and ppt are optional flags.
	 */
	private static String KEY_CAT_TOP 		= "cat_top";
	private static String KEY_CAT_SUB 		= "cat_sub";
	private static String KEY_NAME 			= "name";
	private static String KEY_ABC 			= "abc";
	private static String KEY_SONG_WRITER 	= "songwriter";
	private static String KEY_COMPOSER 		= "composer";
	private static String KEY_LYRIC 		= "lyric";
	private static String KEY_LYRIC_ABC 	= "lyric_abc";
	private static String KEY_AUDIO 		= "audio";
	private static String KEY_BEAT 			= "beat";
	private static String KEY_SHEET 		= "sheet";
	private static String KEY_PPT 			= "ppt";

	private Context mContext;

	public SongProvider(Context context){
		mContext = context;
	}

	/**
	 * Returns every song whose number key exists and skips gaps in the numbering. It returns null,
	 * not an empty list, when the file is missing. Each call reads and parses the whole file.
	 */
	public ArrayList<SongObj> getAllSongWithCatalogId(String catalogId) throws JSONException{

		String jsonData = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/THANH_CA" + File.separator + catalogId + ".txt");

		if(jsonData != null){

			ArrayList<SongObj> listSongs = new ArrayList<SongObj>();

			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject contentsObj = jsonObj.getJSONObject("contents");

			// Song keys run from 1 up to this bound
			int maxSongs = catalogId.equals("TC") ? 903 : 387;

			// Catalog "TC" is tested up to 903 and every other id up to 387; keys above the bound
			// are never read, even when the file contains them.
			for(int i = 1; i <= maxSongs; i++){
				String strId = "" + i;	
				if(contentsObj.has(strId)){

					JSONObject jsonChildObj = contentsObj.getJSONObject(strId);

					String cat_top = jsonChildObj.getString(KEY_CAT_TOP);
					String cat_sub = jsonChildObj.getString(KEY_CAT_SUB);
					String name = jsonChildObj.getString(KEY_NAME);
					String abc = jsonChildObj.getString(KEY_ABC);
					String songwriter = jsonChildObj.getString(KEY_SONG_WRITER);
					String composer = jsonChildObj.getString(KEY_COMPOSER);
					String song_lyric = jsonChildObj.getString(KEY_LYRIC);
					String song_lyric_abc = jsonChildObj.getString(KEY_LYRIC_ABC);

					// optBoolean yields false when the key is missing or cannot be read as a
					// boolean, so an absent flag counts as no media.
					boolean audio = jsonChildObj.optBoolean(KEY_AUDIO, false);
					boolean beat = jsonChildObj.optBoolean(KEY_BEAT, false);
					boolean sheet = jsonChildObj.optBoolean(KEY_SHEET, false);
					boolean ppt = jsonChildObj.optBoolean(KEY_PPT, false);

					SongObj songObj = new SongObj();

					// Example: i 5 gives "005 Name" and 87 gives "087 Name"; numbers from 100 up
					// are used as they are. HTML is stripped after the prefix is joined.
					strId = i < 10 ? "00" + i : i < 100 ? "0" + i : "" + i;

					String songName = strId + " " + name;

					// The id is the JSON key number, which is also the value getSongById expects.
					songObj.set_id(i);
					songObj.setCat_top(cat_top);
					songObj.setCat_sub(cat_sub);
					songObj.setName(HtmlUtil.stripHtml(songName));
					songObj.setAbc(abc);
					songObj.setSongwriter(songwriter);
					songObj.setComposer(composer);
					songObj.setLyric(song_lyric);
					songObj.setLyric_abc(song_lyric_abc);
					songObj.setAudio(audio);
					songObj.setBeat(beat);
					songObj.setSheet(sheet);
					songObj.setPPt(ppt);

					listSongs.add(songObj);
				}
			}

			return listSongs;
		}

		return null;
	}

	/**
	 * Runs the same scan as getAllSongWithCatalogId but keeps only songs whose audio flag is true.
	 * The audio check comes first, so records without audio are skipped before their required
	 * string fields are read.
	 */
	public ArrayList<SongObj> getAllSingerSongWithCatalogId(String catalogId) throws JSONException{

		String jsonData = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/THANH_CA" + File.separator + catalogId + ".txt");

		if(jsonData != null){

			ArrayList<SongObj> listSongs = new ArrayList<SongObj>();

			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject contentsObj = jsonObj.getJSONObject("contents");

			int maxSongs = catalogId.equals("TC") ? 903 : 387;

			for(int i = 1; i <= maxSongs; i++){
				String strId = "" + i;	
				if(contentsObj.has(strId)){

					JSONObject jsonChildObj = contentsObj.getJSONObject(strId);

					boolean audio = jsonChildObj.optBoolean(KEY_AUDIO, false);
					if(audio)
					{

						String cat_top = jsonChildObj.getString(KEY_CAT_TOP);
						String cat_sub = jsonChildObj.getString(KEY_CAT_SUB);
						String name = jsonChildObj.getString(KEY_NAME);
						String abc = jsonChildObj.getString(KEY_ABC);
						String songwriter = jsonChildObj.getString(KEY_SONG_WRITER);
						String composer = jsonChildObj.getString(KEY_COMPOSER);
						String song_lyric = jsonChildObj.getString(KEY_LYRIC);
						String song_lyric_abc = jsonChildObj.getString(KEY_LYRIC_ABC);

						boolean beat = jsonChildObj.optBoolean(KEY_BEAT, false);
						boolean sheet = jsonChildObj.optBoolean(KEY_SHEET, false);
						boolean ppt = jsonChildObj.optBoolean(KEY_PPT, false);

						SongObj songObj = new SongObj();

						strId = i < 10 ? "00" + i : i < 100 ? "0" + i : "" + i;

						String songName = strId + " " + name;

						songObj.set_id(i);
						songObj.setCat_top(cat_top);
						songObj.setCat_sub(cat_sub);
						songObj.setName(HtmlUtil.stripHtml(songName));
						songObj.setAbc(abc);
						songObj.setSongwriter(songwriter);
						songObj.setComposer(composer);
						songObj.setLyric(song_lyric);
						songObj.setLyric_abc(song_lyric_abc);
						songObj.setAudio(audio);
						songObj.setBeat(beat);
						songObj.setSheet(sheet);
						songObj.setPPt(ppt);

						listSongs.add(songObj);
					}
				}
			}

			return listSongs;
		}

		return null;
	}

	/**
	 * Runs the same scan but keeps only songs whose beat flag is true. Records without a beat are
	 * skipped before their string fields are read.
	 */
	public ArrayList<SongObj> getAllBeatSongWithCatalogId(String catalogId) throws JSONException{

		String jsonData = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/THANH_CA" + File.separator + catalogId + ".txt");

		if(jsonData != null){

			ArrayList<SongObj> listSongs = new ArrayList<SongObj>();

			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject contentsObj = jsonObj.getJSONObject("contents");

			int maxSongs = catalogId.equals("TC") ? 903 : 387;

			for(int i = 1; i <= maxSongs; i++){
				String strId = "" + i;	
				if(contentsObj.has(strId)){

					JSONObject jsonChildObj = contentsObj.getJSONObject(strId);

					boolean beat = jsonChildObj.optBoolean(KEY_BEAT, false);
					if(beat)
					{

						String cat_top = jsonChildObj.getString(KEY_CAT_TOP);
						String cat_sub = jsonChildObj.getString(KEY_CAT_SUB);
						String name = jsonChildObj.getString(KEY_NAME);
						String abc = jsonChildObj.getString(KEY_ABC);
						String songwriter = jsonChildObj.getString(KEY_SONG_WRITER);
						String composer = jsonChildObj.getString(KEY_COMPOSER);
						String song_lyric = jsonChildObj.getString(KEY_LYRIC);
						String song_lyric_abc = jsonChildObj.getString(KEY_LYRIC_ABC);

						boolean audio = jsonChildObj.optBoolean(KEY_AUDIO, false);
						boolean sheet = jsonChildObj.optBoolean(KEY_SHEET, false);
						boolean ppt = jsonChildObj.optBoolean(KEY_PPT, false);

						SongObj songObj = new SongObj();

						strId = i < 10 ? "00" + i : i < 100 ? "0" + i : "" + i;

						String songName = strId + " " + name;

						songObj.set_id(i);
						songObj.setCat_top(cat_top);
						songObj.setCat_sub(cat_sub);
						songObj.setName(HtmlUtil.stripHtml(songName));
						songObj.setAbc(abc);
						songObj.setSongwriter(songwriter);
						songObj.setComposer(composer);
						songObj.setLyric(song_lyric);
						songObj.setLyric_abc(song_lyric_abc);
						songObj.setAudio(audio);
						songObj.setBeat(beat);
						songObj.setSheet(sheet);
						songObj.setPPt(ppt);

						listSongs.add(songObj);
					}
				}
			}

			return listSongs;
		}

		return null;
	}

	/**
	 * Lists the mp3 files in the download folder for catalogFolderName and keeps those whose name,
	 * after the four-character number prefix, matches a song in that catalog's details file. Each
	 * file leads to a separate read and parse of the details file. Kept entries carry only the
	 * file name without its extension, such as "012 Song".
	 */
	public ArrayList<SongObj> getAllDownloadedSongInCatalogFolder(String catalogFolderName) throws JSONException{

		ArrayList<SongObj> listSongs = new ArrayList<SongObj>();

		SongDetailsProvider songDetailsProvider = new SongDetailsProvider(mContext);

		File downloadPath = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + catalogFolderName);

		if(downloadPath.isDirectory() && downloadPath.listFiles(new FileExtensionFilter()).length > 0){

			for (File file : downloadPath.listFiles(new FileExtensionFilter())) {

				String songDownloadName = file.getName().substring(0, file.getName().length() - 4);

				// Drop the "NNN " number prefix
				String strSongName = songDownloadName.substring(4);

				// Passes the folder name as it is, because checkSongInCatalogWithName converts it
				// to a catalog id itself.
				boolean exist = songDetailsProvider.checkSongInCatalogWithName(catalogFolderName, strSongName);
				if(exist){
					SongObj songObj = new SongObj();
					songObj.setName(songDownloadName);
					listSongs.add(songObj);					
				}
			}
		}

		return listSongs;
	}

	/**
	 * Returns an empty list when playlistId is zero or negative, or when the repository returns
	 * null or no songs. Each entry carries only the stored song title.
	 */
	public ArrayList<SongObj> getAllSongInPlaylistToArraylist(int playlistId){

		ArrayList<SongObj> listReturn = new ArrayList<SongObj>();

		if(playlistId > 0){

			ArrayList<PlaylistSong> listPlaylistSong = ManageSongPlaylistRepository.getAllSongInPlaylistByPlaylistId(playlistId);
			if(listPlaylistSong != null && listPlaylistSong.size() > 0){

				for (PlaylistSong playlistSong : listPlaylistSong) {
					SongObj songObj = new SongObj();
					songObj.setName(playlistSong.getSongTitle());
					listReturn.add(songObj);
				}
			}
		}

		return listReturn;
	}

	/**
	 * Unlike the list methods, it reads the key directly, so a missing song number throws
	 * JSONException instead of being skipped. Null is returned only when the file is missing, and
	 * no upper bound is applied to songId.
	 */
	public SongObj getSongById(String catalogId, int songId) throws JSONException{

		String jsonData = FileManager.getJsonDataFromStorageWithPath(mContext.getFilesDir().toString() + "/THANH_CA" + File.separator + catalogId + ".txt");

		if(jsonData != null){

			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject contentsObj = jsonObj.getJSONObject("contents");

			JSONObject jsonChildObj = contentsObj.getJSONObject("" + songId);

			String cat_top = jsonChildObj.getString(KEY_CAT_TOP);
			String cat_sub = jsonChildObj.getString(KEY_CAT_SUB);
			String name = jsonChildObj.getString(KEY_NAME);
			String abc = jsonChildObj.getString(KEY_ABC);
			String songwriter = jsonChildObj.getString(KEY_SONG_WRITER);
			String composer = jsonChildObj.getString(KEY_COMPOSER);
			String song_lyric = jsonChildObj.getString(KEY_LYRIC);
			String song_lyric_abc = jsonChildObj.getString(KEY_LYRIC_ABC);

			boolean audio = jsonChildObj.optBoolean(KEY_AUDIO, false);
			boolean beat = jsonChildObj.optBoolean(KEY_BEAT, false);
			boolean sheet = jsonChildObj.optBoolean(KEY_SHEET, false);
			boolean ppt = jsonChildObj.optBoolean(KEY_PPT, false);

			SongObj songObj = new SongObj();

			String strId = songId < 10 ? "00" + songId : songId < 100 ? "0" + songId : "" + songId;

			String songName = strId + " " + name;

			songObj.set_id(songId);
			songObj.setCat_top(cat_top);
			songObj.setCat_sub(cat_sub);
			songObj.setName(HtmlUtil.stripHtml(songName));
			songObj.setAbc(abc);
			songObj.setSongwriter(songwriter);
			songObj.setComposer(composer);
			songObj.setLyric(song_lyric);
			songObj.setLyric_abc(song_lyric_abc);
			songObj.setAudio(audio);
			songObj.setBeat(beat);
			songObj.setSheet(sheet);
			songObj.setPPt(ppt);

			return songObj;
		}

		return null;
	}

	/**
	 * Deletes PATH_DOWNLOAD_ROOT_FOLER/<catalogName>/<songName>.mp3 and returns the result of
	 * FileManager.deleteFile. It returns false without touching storage when either name is null
	 * or empty. Only the lowercase ".mp3" file name is built.
	 */
	public static boolean deleteSingleSongInSDCard(String catalogName, String songName){

		if(TextUtils.isEmpty(catalogName) || catalogName.equals("")) return false;
		
		if(TextUtils.isEmpty(songName) || songName.equals("")) return false;
		
		String filePath = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + File.separator + catalogName + File.separator + songName + ".mp3";
		
		return FileManager.deleteFile(filePath);
	}

	/**
	 * Uses the same rule as the filter in SongDetailsProvider: only ".mp3" and ".MP3" suffixes
	 * pass. This is what lets the four-character cut in getAllDownloadedSongInCatalogFolder remove
	 * exactly the extension.
	 */
	static class FileExtensionFilter implements FilenameFilter{

		@Override
		public boolean accept(File dir, String name) {

			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}

	}
}
