/*
 * One block of lyric text with its position number and a chorus flag; isChorus() and setChorus
 * read and write the public isChorus field.
 */
package drarano.project.hymns.datamodel;

public class Verse {
    public String LyricContent;
    public int OrderNumber;
    public boolean isChorus;

    public String getLyricContent() {
        return LyricContent;
    }

    public void setLyricContent(String lyricContent) {
        LyricContent = lyricContent;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public boolean isChorus() {
        return isChorus;
    }

    public void setChorus(boolean chorus) {
        isChorus = chorus;
    }
}
