/*
 * Declares a fixed set of three article kinds as enum constants.
 */
package drarano.project.hymns.setting;

public enum ArticleType {
	INTRODUCE,
	COMMON_PRAYER,
	APOSTLES_SCREED
	
}
