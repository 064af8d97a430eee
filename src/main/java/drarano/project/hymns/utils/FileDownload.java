/*
 * Plain mutable descriptor for one download: where to fetch it from, the folder and name to save
 * it under, and a key and order number for the caller's own use. DownloadSingleFileTask reads the
 * URL and builds the save path from it.
 */
package drarano.project.hymns.utils;

public class FileDownload {
    private String downloadKey;
    private String urlDownload;
    private String fileTitle;
    private String savePathFolder;
    /**
     * Appended directly after fileTitle with no separator when the save path is built, so it
     * should include the leading dot, e.g. ".mp3".
     */
    private String fileExtension;
    /**
     * Not read by any code in this package's download task; it is kept for callers, e.g. to sort a
     * list of downloads.
     */
    private int order;

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getSavePathFolder() {
        return savePathFolder;
    }

    public void setSavePathFolder(String savePathFolder) {
        this.savePathFolder = savePathFolder;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
