/*
 * Declares six audio kinds as enum constants, one of them NONE.
 */
package drarano.project.hymns.setting;

public enum AudioType {
	LYRIC,
	ONLINE_SINGER, 
	ONLINE_BEAT, 
	DOWNLOAD, 
	PLAYLIST,
	NONE
	
}
