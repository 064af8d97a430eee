/*
 * Looks up song detail records for a catalog and maps downloaded mp3 files back to them. Catalog
 * details come from a JSON array file, filesDir/THANH_CA/<catalog>-Details.txt, and each lookup
 * reads and parses that file afresh, so nothing is cached between calls apart from the Context.
 * Lookups by id or by name build a SongDetailsObj whose name starts with a zero-padded three-digit
 * number. Download lookups list .mp3 files under SystemSetting.PATH_DOWNLOAD_ROOT_FOLER/<folder>.
 * They convert the folder name to a catalog id through CatalogProvider, cut the four-character
 * "NNN " prefix from the file name, and match what remains by name against the details file.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.hymns.datamodel.CatalogPlaylist;
import drarano.project.hymns.dataprovider.model.SongDetailsObj;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.HtmlUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDetailsProvider {

	/**
	 * JSON keys read from each element of the details array. getString throws JSONException when a
	 * key is absent, so a matched element must carry all of these keys.
	 */
	private static String KEY_ID 			= "id";
	private static String KEY_CAT_TOP 		= "cat_top";
	private static String KEY_CAT_SUB 		= "cat_sub";
	private static String KEY_NAME 			= "name";
	private static String KEY_SONG_WRITER 	= "songwriter";
	private static String KEY_COMPOSER 		= "composer";
	private static String KEY_LYRIC 		= "lyric";
	private static String KEY_AUDIO 		= "audio";
	private static String KEY_BEAT 			= "beat";
	private static String KEY_SHEET 		= "sheet";
	private static String KEY_PPT 			= "ppt";
	
	/**
	 * Used only to find the app's files directory and to pass on to CatalogProvider.
	 */
	private Context mContext;
	
	public SongDetailsProvider(Context context){
		mContext = context;
	}
	
	/**
	 * Scans the array in order and returns the first element whose id equals songId. It returns
	 * null when the file is missing or no id matches. Every element visited before the match must
	 * have an integer id, or getInt throws.
	 */
	public SongDetailsObj getSongDetailsInCatalogWithId(String catalogName, int songId) throws JSONException{
		
		String jsonDetailData = FileManager.getJsonDataFromStorageWithPath(
										mContext.getFilesDir().toString() 
										+ "/THANH_CA" + File.separator + catalogName + "-Details.txt");
		
		if(jsonDetailData != null){
			
			JSONArray jsonArray = new JSONArray(jsonDetailData);
			
			for(int i = 1; i <= jsonArray.length(); i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i - 1);
				
				int id = jsonObj.getInt(KEY_ID);
				if(id == songId){
					
					String cat_top = jsonObj.getString(KEY_CAT_TOP);
					String cat_sub = jsonObj.getString(KEY_CAT_SUB);
					String name = jsonObj.getString(KEY_NAME);
					String songwriter = jsonObj.getString(KEY_SONG_WRITER);
					String composer = jsonObj.getString(KEY_COMPOSER);
					String song_lyric = jsonObj.getString(KEY_LYRIC);
					String audio = jsonObj.getString(KEY_AUDIO);
					String beat = jsonObj.getString(KEY_BEAT);
					String sheet = jsonObj.getString(KEY_SHEET);
					String ppt = jsonObj.getString(KEY_PPT);
					
					SongDetailsObj songObj = new SongDetailsObj();
					
					// Zero-padded three-digit song number
					String strId = songId < 10 ? "00" + songId : songId < 100 ? "0" + songId : "" + songId;

					// Example: songId 7 gives "007", 42 gives "042" and 123 stays "123"; ids of
					// 1000 or more are not padded. HTML is stripped from the joined string, not
					// from the name alone.
					String songName = strId + " " + name;
					songObj.set_id(songId);
					songObj.setCat_top(cat_top);
					songObj.setCat_sub(cat_sub);
					songObj.setName(HtmlUtil.stripHtml(songName));
					songObj.setSongwriter(songwriter);
					songObj.setComposer(composer);
					songObj.setLyric(song_lyric);
					// The four media fields are copied as raw strings from the JSON; the download
					// lookup later replaces the audio value with a local path.
					songObj.setAudioUrl(audio);
					songObj.setBeatUrl(beat);
					songObj.setSheetUrl(sheet);
					songObj.setPptUrl(ppt);
					
					return songObj;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Takes a catalog id, which names the details file, not a folder name. It strips HTML from
	 * each stored name and lowercases both sides before comparing, so "Song" matches
	 * "<b>song</b>". It returns the first match, or null.
	 */
	public SongDetailsObj getSongDetailsInCatalogWithName(String catalogName, String songName) throws JSONException{
		
		String jsonDetailData = FileManager.getJsonDataFromStorageWithPath(
										mContext.getFilesDir().toString() 
										+ "/THANH_CA" + File.separator + catalogName + "-Details.txt");
		
		if(jsonDetailData != null){
			
			JSONArray jsonArray = new JSONArray(jsonDetailData);
			
			for(int i = 1; i <= jsonArray.length(); i++){
				
				String strId = "" + i;
				JSONObject jsonObj = jsonArray.getJSONObject(i - 1);
				
				String name = HtmlUtil.stripHtml(jsonObj.getString(KEY_NAME));
				if(name.toLowerCase().equals(songName.toLowerCase())){
					
					int id = jsonObj.getInt(KEY_ID);
					String cat_top = jsonObj.getString(KEY_CAT_TOP);
					String cat_sub = jsonObj.getString(KEY_CAT_SUB);
					
					String songwriter = jsonObj.getString(KEY_SONG_WRITER);
					String composer = jsonObj.getString(KEY_COMPOSER);
					String song_lyric = jsonObj.getString(KEY_LYRIC);
					String audio = jsonObj.getString(KEY_AUDIO);
					String beat = jsonObj.getString(KEY_BEAT);
					String sheet = jsonObj.getString(KEY_SHEET);
					String ppt = jsonObj.getString(KEY_PPT);
					
					SongDetailsObj songObj = new SongDetailsObj();
					
					// The prefix uses the stored id, not the array position. The name here is
					// already stripped, so the prefixed string is stored as it is.
					strId = id < 10 ? "00" + id : id < 100 ? "0" + id : "" + id;
					String songDisplay = strId + " " + name;
					
					songObj.set_id(id);
					songObj.setCat_top(cat_top);
					songObj.setCat_sub(cat_sub);
					songObj.setName(songDisplay);
					songObj.setSongwriter(songwriter);
					songObj.setComposer(composer);
					songObj.setLyric(song_lyric);
					songObj.setAudioUrl(audio);
					songObj.setBeatUrl(beat);
					songObj.setSheetUrl(sheet);
					songObj.setPptUrl(ppt);
					
					return songObj;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Expects songName to be a full download name such as "012 Song", and compares it after
	 * trimming to each file name with its extension removed. On a match it looks up the text after
	 * the first four characters by name and replaces the audio URL with the local file path. It
	 * returns null when the folder holds no mp3 files, no file matches, or the catalog has no
	 * matching song.
	 */
	public SongDetailsObj getDownloadSongDetailsInCatalogWithId(String catalogFolderName, String songName) throws JSONException{
		
		String catalogName = CatalogProvider.getCatalogIdFromCatalogName(mContext, catalogFolderName);
		
		File downloadPath = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + catalogFolderName);
		
		if(downloadPath.isDirectory() && downloadPath.listFiles(new FileExtensionFilter()).length > 0){
			
			for (File file : downloadPath.listFiles(new FileExtensionFilter())) {
				
				// The filter guarantees a ".mp3" or ".MP3" suffix, so cutting four characters
				// removes exactly the extension: "012 Song.mp3" becomes "012 Song".
				String songDownloadName = file.getName().substring(0, file.getName().length() - 4);
				if(songDownloadName.trim().equals(songName.trim())){
					
					// Drop the "NNN " number prefix
					String strSongName = songName.substring(4);
					
					Log.d("HYMNS_LOG", "CATALOG: " + catalogName + " - SONG: " + songDownloadName);
					
					// Example: "012 Song" yields "Song", which is matched case-insensitively in
					// the catalog whose id came from the folder name.
					SongDetailsObj songDetails = getSongDetailsInCatalogWithName(catalogName, strSongName);
					if(songDetails != null){
						songDetails.setAudioUrl(file.getPath());
					}
					return songDetails;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Collects download entries from each subfolder of the external download root whose trimmed
	 * name equals a known catalog's trimmed name. Folders with no matching catalog are ignored. A
	 * catalog is added once for each folder entry it matches. The result is empty, never null,
	 * when nothing matches.
	 */
	public ArrayList<SongDetailsObj> getAllSongDetailsInAllDownloadedFolder(){
		
		ArrayList<SongDetailsObj> listSongDownloadDetails = new ArrayList<SongDetailsObj>();
		String[] listDownloadedFolder = FileManager.getAllSubFolderInRootFolderFromExternalStorage();
		
		ArrayList<CatalogPlaylist> listCatalogFolderInDevice = new ArrayList<>();
		
		ArrayList<CatalogPlaylist> listCatalog = CatalogProvider.GetAllCatalogToArrayList(mContext);
		for (CatalogPlaylist catalogPlaylist : listCatalog) {
			for(int i = 0; i < listDownloadedFolder.length; ++i){
				if(catalogPlaylist.Name.trim().equals(listDownloadedFolder[i].trim())){
					listCatalogFolderInDevice.add(catalogPlaylist);
				}
			}
		}
		
		if(listCatalogFolderInDevice.size() > 0){
			
			for (CatalogPlaylist catalog : listCatalogFolderInDevice) {
			
				ArrayList<SongDetailsObj> songDownloadDetails = getAllDownloadSongDetailsInCatalogFolder(catalog.Name);
				listSongDownloadDetails.addAll(songDownloadDetails);
			}
		}
		
		return listSongDownloadDetails;
	}
	
	/**
	 * Builds light entries that hold only the file name without its extension and the file path.
	 * Ids, categories and lyrics stay unset, and no catalog lookup is done.
	 */
	public ArrayList<SongDetailsObj> getAllDownloadSongDetailsInCatalogFolder(String catalogFolderName){
		
		ArrayList<SongDetailsObj> listSongDownloadDetails = new ArrayList<SongDetailsObj>();
		
		File downloadPath = new File(SystemSetting.PATH_DOWNLOAD_ROOT_FOLER + "/" + catalogFolderName);
		
		if(downloadPath.listFiles(new FileExtensionFilter()).length > 0){
			
			for (File file : downloadPath.listFiles(new FileExtensionFilter())) {
				
				String songDownloadName = file.getName().substring(0, file.getName().length() - 4);
				
				SongDetailsObj songDetails = new SongDetailsObj();
				songDetails.setName(songDownloadName);
				songDetails.setAudioUrl(file.getPath());
				listSongDownloadDetails.add(songDetails);
			}
		}
		
		return listSongDownloadDetails;
	}
	
	/**
	 * Returns an empty string rather than null when the id is not found or the details file is
	 * missing.
	 */
	public String getLyricForSong(String catalogName, int songId) throws JSONException{
		
		SongDetailsObj songObj = getSongDetailsInCatalogWithId(catalogName, songId);
		if(songObj != null){
			
			return songObj.getLyric();
		}
		
		return "";
	}
	
	public String getLyricForSongInPlaylist(String filePath, String songName) throws JSONException{
		
		if(filePath != null && !filePath.equals("")){
			
			String[] folderNames = filePath.split("/");
			
			// The parent folder of the file is the catalog name
			String catalogName = folderNames[folderNames.length - 2];
			Log.d("HYMNS_LOG", "CATALOG NAME: " + catalogName);
			
			String strSongName = songName.substring(4);
			
			// Example: ".../Root/CatA/012 Song.mp3" gives "CatA", which is converted here to the
			// id that names the details file.
			String catalogId = CatalogProvider.getCatalogIdFromCatalogName(mContext, catalogName);
			
			Log.d("HYMNS_LOG", "CATALOG Id: " + catalogId);
			
			Log.d("HYMNS_LOG", "SONG NAME: " + songName);
			
			SongDetailsObj songObj = getSongDetailsInCatalogWithName(catalogId, strSongName);
			
			if(songObj != null){
				
				Log.d("HYMNS_LOG", "SONG LYRIC: " + songObj.getName());
				
				return songObj.getLyric();
			}
		}
		
		return "";
	}
	
	/**
	 * Uses the same HTML-stripped, case-insensitive name match as getSongDetailsInCatalogWithName.
	 * It takes a folder name, converts it to a catalog id first, and only reports whether a match
	 * exists. It also returns false when the details file is missing.
	 */
	public boolean checkSongInCatalogWithName(String catalogFolderName, String songName) throws JSONException{
		
		String catalogName = CatalogProvider.getCatalogIdFromCatalogName(mContext, catalogFolderName);
		
		String jsonDetailData = FileManager.getJsonDataFromStorageWithPath(
										mContext.getFilesDir().toString() 
										+ "/THANH_CA" + File.separator + catalogName + "-Details.txt");
		
		if(jsonDetailData != null){
			
			JSONArray jsonArray = new JSONArray(jsonDetailData);
			
			for(int i = 1; i <= jsonArray.length(); i++){
				
				String strId = "" + i;
				JSONObject jsonObj = jsonArray.getJSONObject(i - 1);
				
				String name = HtmlUtil.stripHtml(jsonObj.getString(KEY_NAME));
				if(name.toLowerCase().equals(songName.toLowerCase())){
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Accepts names ending in ".mp3" or ".MP3" only; other casings such as ".Mp3" are rejected.
	 * The four-character extension cut in this class relies on this rule.
	 */
	static class FileExtensionFilter implements FilenameFilter{

		@Override
		public boolean accept(File dir, String name) {
			
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
		
	}
}
