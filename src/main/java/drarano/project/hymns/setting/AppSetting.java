/*
 * Holds constants: storage folder pieces, file names, preference keys and default values for verse
 * text size, text colour and a daily notification time. PATH_EXTERNAL is read once from the
 * external storage directory when the class loads.
 */
package drarano.project.hymns.setting;

import android.os.Environment;

public class AppSetting {
	/**
	 * Evaluated once at class load, so it does not follow later changes of the external storage
	 * location.
	 */
	public static final String PATH_EXTERNAL = Environment
			.getExternalStorageDirectory().toString();
	public static final String DATA_FOLDER = "/data";
	public static final String ROOT_NAME = "THANH_CA";
	/**
	 * Folder constants begin with a slash and have no trailing one, so they join by plain
	 * concatenation, e.g. PATH_EXTERNAL + ROOT_FOLDER + DATA_FOLDER.
	 */
	public static final String ROOT_FOLDER = "/" + ROOT_NAME;
	public static final String FILE_NAME_JSON_ALL_BOOK = "TCN-ALL-BOOK";
	public static final String DB_NAME = "DailyChecking.sqlite";

	public static final String EMAIL_ADDRESS = "support@mail.example";

	// Flag
	public static final String KEY_DATA_VERSION = "KEY_DATA_VERSION";
	/**
	 * Each key's value equals its constant name, so keys stay distinct as long as the names do.
	 */
	public final static String KEY_SETTING_LECTURE_NUMBER = "KEY_SETTING_LECTURE_NUMBER";
	public final static String KEY_SETTING_YEAR_NUMBER = "KEY_SETTING_YEAR_NUMBER";
	public final static String KEY_DISTANCE_LECTURE_NUMBER = "KEY_DISTANCE_LECTURE_NUMBER";
	public final static String KEY_SETTING_BOOK_ID = "KEY_SETTING_BOOK_ID";

	public final static String KEY_SETTING_TEXT_SIZE = "KEY_SETTING_TEXT_SIZE";
	public final static String KEY_SETTING_TEXT_COLOR = "KEY_SETTING_TEXT_COLOR";

	// Size Setting
	public final static int DEFAULT_VERSE_TEXT_SIZE = 20;
	public final static int DEFAULT_TEXT_COLOR = 1;
	// Alarm Setting
	public final static int DEFAULT_NOTIFICATION_HOUR = 7;
	/**
	 * With the default hour of 7 above, these give a default notification time of 07:00:00.
	 */
	public final static int DEFAULT_NOTIFICATION_MINUTE = 0;
	public final static int DEFAULT_NOTIFICATION_SECOND = 0;

	public final static int BUTTON_NUMBER_IN_ROW = 7;

	public static final String SHORT_NAME_BIBLE_DEFAULT = "VI1934";

}
