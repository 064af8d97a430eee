/*
 * Gathers constants for server endpoints, database file names, the log tag, preference keys and
 * storage paths. The download and sheet paths are concatenated from PATH_EXTERNAL and folder
 * pieces at class load, so they stay fixed for the life of the process. PATH_INTERNAL is the only
 * field that is not final and can be reassigned at runtime.
 */
package drarano.project.hymns.setting;

import android.os.Environment;

public class SystemSetting {
	public static final String URL_AUDIO_ONLINE = "http://songs.example/Download/File?songId=";
	public static final String URL_IMAGE = "http://songs.example/Download/FileImage?songId=";

	/**
	 * updateDatabaseFromServer appends the saved database version to this prefix, e.g.
	 * version=1.0. It expects the reply to be "No" or a plain version number.
	 */
	public static final String URL_CHECKING_DATABASE = "https://updates.example/Download/VersionDatabase?version=";
	public static final String URL_UPDATE_DATABASE = "https://updates.example/Download/Database";

	/**
	 * File name under the app's files directory that updateDatabaseFromServer replaces with the
	 * downloaded database.
	 */
	public static final String NAME_DB_FILE = "Playlist_DB.db";
	public static final String NAME_SHEET_DB_FILE = "PlaylistSheet_DB.db";

	/**
	 * Tag shared by the Log calls in these classes.
	 */
	public static final String LOG_APP = "HYMNS_LOG";

	public static final String KEY_REFERENCE_LYRIC_TEXT_SIZE = "KEY_REFERENCE_LYRIC_TEXT_SIZE";
	public static final String KEY_REFERENCE_REPARTEE_TEXT_SIZE = "KEY_REFERENCE_REPARTEE_TEXT_SIZE";
	public static final int DEFAULT_TEXT_SIZE = 20;

	/**
	 * Preference key holding the installed database version as a string; AppStartUtils reads it
	 * with default "1.0" and writes it after a successful update.
	 */
	public static final String KEY_REFERENCE_DATABASE_VERSION = "database_version";

	// APP NOTIFYCATION
	public static final int NOTIFICATION_RESUME_ID = 2;

	// PATH
	public static final String PATH_EXTERNAL = Environment
			.getExternalStorageDirectory().toString();
	/**
	 * The only non-final field here; it ends with a slash, unlike the folder constants below.
	 */
	public static String PATH_INTERNAL = "/data/data/church.project.hymns/files/";

	// SHAREREFERENCE KEY
	public static final String KEY_REFERENCE_APP_SHARE_FLAG = "KEY_REFERENCE_APP_SHARE_FLAG";
	public static final String KEY_REFERENCE_APP_SUGGEST_SHOW = "KEY_REFERENCE_APP_SUGGEST_SHOW";


	// FOLDER NAME
	public static final String NAME_DATA_FOLDER = "/data";
	public static final String PATH_ROOT_FOLDER = "/THANH_CA";
	
	/**
	 * For an external directory D this is D/THANH_CA, and the sheet path below becomes
	 * D/THANH_CA/Sheet.
	 */
	public static final String PATH_DOWNLOAD_ROOT_FOLER = SystemSetting.PATH_EXTERNAL
			+ SystemSetting.PATH_ROOT_FOLDER;

	public static final String NAME_SHEET_FOLDER = "/Sheet";
	public static final String PATH_SHEET_FOLDER = SystemSetting.PATH_EXTERNAL
			+ SystemSetting.PATH_ROOT_FOLDER + SystemSetting.NAME_SHEET_FOLDER;

	public static final String PATH_MUSIC_FOLDER = "/music";
	

	// MAIL
	public static final String EMAIL_ADDRESS = "support@mail.example";
	// PACKAGE NAME
	public static final String APP_ID_BIBLE = "drarano.project.bible";
	// MEDIA
	public static final String MEDIA_CALLER_TYPE = "caller_type";
}
