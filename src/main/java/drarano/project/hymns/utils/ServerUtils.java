package drarano.project.hymns.utils;

/**
 * Callbacks of the data tasks (DownloadData, UpdateData) to the screen that waits for them.
 */
public class ServerUtils {

    public interface NotifyIndicatorDownloadDataTaskDelegate {
        void showIndicatorDownloadData();
        void hideIndicatorDownloadData();
        void onDownloadDataComplete(boolean flag);
    }

    public interface NotifyIndicatorUpdateDataTaskDelegate {
        void showIndicatorDownloadData();
        void onUpdateDataComplete(boolean flag);
    }
}
