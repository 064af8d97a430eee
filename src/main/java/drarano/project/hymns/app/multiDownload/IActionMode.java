package drarano.project.hymns.app.multiDownload;

/**
 * Implemented by a host that owns the selection action mode.
 */
public interface IActionMode {

	/**
	 * Bắt đầu chế độ ActionMode
	 */
	void startActionMode();

	/**
	 * Kết thúc chêt độ ActionMode
	 * 
	 * @param keepActionMode
	 *            Xác định có giữ chế độ ActionMode hay không?
	 */
	void stopActionMode(boolean keepActionMode);
}
