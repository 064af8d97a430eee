/*
 * Declares four caller kinds; their order fixes the ordinal values.
 */
package drarano.project.hymns.setting;

public enum CallerType {
	CATALOG,
	DOWNLOAD, 
	LYRIC, 
	PLAYLIST
}
