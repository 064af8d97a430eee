/*
 * Extends SongGeneric with a download value kept as an int, the strings abc and lyric_abc, a
 * selection flag and four flags for audio, beat, sheet and PPT.
 */
package drarano.project.hymns.dataprovider.model;

public class SongObj extends SongGeneric {
    /**
     * Kept as an int rather than a boolean; getIsDownload and setIsDownload pass it through
     * unchanged.
     */
    private int IsDownload;
    private String abc;
    private String lyric_abc;
    private boolean isSelected;
    /**
     * These four flags, like isSelected, start false until set.
     */
    private boolean isAudio;
    private boolean isBeat;
    private boolean isSheet;
    private boolean isPPt;

    /**
     * Flips the selection flag read by isSelected, so two calls restore the earlier state.
     */
    public void toggleChecked() {
        isSelected = !isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getIsDownload() {
        return IsDownload;
    }

    public void setIsDownload(int isDownload) {
        IsDownload = isDownload;
    }

    public String getAbc() {
        return abc;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    public String getLyric_abc() {
        return lyric_abc;
    }

    public void setLyric_abc(String lyric_abc) {
        this.lyric_abc = lyric_abc;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public boolean isBeat() {
        return isBeat;
    }

    public void setBeat(boolean beat) {
        isBeat = beat;
    }

    public boolean isSheet() {
        return isSheet;
    }

    public void setSheet(boolean sheet) {
        isSheet = sheet;
    }

    public boolean isPPt() {
        return isPPt;
    }

    public void setPPt(boolean PPt) {
        isPPt = PPt;
    }
}
