package drarano.project.hymns.app.sheet.online;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.app.sheet.HelpWebView;
import drarano.project.hymns.datamodel.GlobalVals;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.Utilities;

import java.io.File;

/**
 * The view side. It shows the sheet through an online viewer and offers a download item only until
 * the PDF is stored locally.
 */
public class ShowSheetOnlineFragment extends Fragment implements MVP_ShowSheetOnline.RequiredViewOps{
	public final static String KEY_CATALOG_FOLDER 	= "KEY_CATALOG_FOLDER";
	public final static String KEY_SONG_TITLE 	= "KEY_SONG_TITLE";
	public final static String KEY_IMAGE_PATH 	= "KEY_IMAGE_PATH";
	private MVP_ShowSheetOnline.ProvidedPresenterOps mPresenter;
	private HelpWebView webView;
	private String catalogName, fileName, sheetPath;

	private IAudioController iAudioController;

	public ShowSheetOnlineFragment() {
		// Required empty public constructor
	}
	/**
	 * Tạo mới 1 fragment
	 * @param catalogName 	: là tên của danh mục
	 * @param fileName 		: là tên file
	 * @param path 			: là đường dẫn file
	 * @return fragment
	 */
	public static ShowSheetOnlineFragment newInstance(String catalogName,String fileName, String path) {
		// Arguments survive fragment recreation, so onCreate reads its three fields from here.
		Bundle args = new Bundle();
		ShowSheetOnlineFragment fragment = new ShowSheetOnlineFragment();
		args.putString(KEY_CATALOG_FOLDER, catalogName);
		args.putString(KEY_SONG_TITLE, fileName);
		args.putString(KEY_IMAGE_PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments() is null unless the fragment came from newInstance, so the empty
		// constructor alone fails here.
		catalogName 	= getArguments().getString(KEY_CATALOG_FOLDER);
		fileName 		= getArguments().getString(KEY_SONG_TITLE);
		sheetPath 		= getArguments().getString(KEY_IMAGE_PATH);
		// Requires the application class to be GlobalVals.
		iAudioController = ((GlobalVals)getActivity().getApplicationContext()).getAudioController();
		// Must run before onCreateView, which calls mPresenter.
		setUpMVP();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view 		= inflater.inflate(R.layout.fragment_show_sheet_online, container, false);
		mPresenter.onCreateView(view, sheetPath);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// check file exist
		File filePDF 	= new File(SystemSetting.PATH_SHEET_FOLDER + "/" +catalogName, fileName + ".pdf");
		if(filePDF.exists()){
			// nếu file đã tồn tại
			// thông báo lên màn hình
			Toast.makeText(getActivity(), "Sheet nhạc đã được tải về", Toast.LENGTH_SHORT).show();
		}else{
			// nếu file chưa tồn tại
			inflater.inflate(R.menu.option_show_sheet, menu);
			// thông báo lên màn hình
			Toast.makeText(getActivity(), "Sheet nhạc chưa được tải về", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.ic_download_sheet){
			// lấy trạng thái bộ nhớ
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				Toast.makeText(getActivity(), "Bộ nhớ chưa sẵn sàng", Toast.LENGTH_SHORT).show();
			}else if(this.checkFolderEnable("/Sheet")){
				// check internet
				if(Utilities.hasConnection(getActivity())){
					Toast.makeText(getActivity(), "Đang tải sheet bài hát: "+fileName , Toast.LENGTH_SHORT).show();
					mPresenter.onClickDownloadSheet(sheetPath, catalogName, fileName);
				}else{
					// thông báo check lại kết nối internet
					Toast.makeText(getActivity(), 
							"Không tìm thấy kết nối Interner. Vui lòng bật kết nối Internet để tải Sheet nhạc",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Falls through to super even after starting a download.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Nếu chưa có thư mục chứa sheet 
	 * thì tạo mới thư mục này
	 * @param categoryName
	 * @return true nếu thư mục sheet sẵn sàng
	 */
	boolean checkFolderEnable(String categoryName){
		// check folder exist
		String pathMusicFolder = SystemSetting.PATH_DOWNLOAD_ROOT_FOLER;
		File musicFolder = new File(pathMusicFolder);
		// nếu thư mục chứa bài hát không tồn tại
		// thông báo không tải được
		if(!musicFolder.exists()){
			return false;
		}

		// nếu không có, tạo mới 1 thư mục
		File dir = new File(SystemSetting.PATH_SHEET_FOLDER);
		Log.d("android", pathMusicFolder+"/"+categoryName);
		if (!dir.exists()) {
			return(dir.mkdir());
		}else{
			return true;
		}
	}

	@Override
	public Context getAppContext() {
		// getActivity() is null once detached, so both context getters are valid only while
		// attached.
		return getActivity().getApplicationContext();
	}

	@Override
	public Context getActivityContext() {
		return getActivity();
	}

	@Override
	public void loadImageOnWebView(View view, String url) {
		// check đang mở trạng thái controller audio hay ko
		if(iAudioController.checkVisibleControllerView()){
			// ẩn Audiostate đi
			iAudioController.hideControllerView();
		}
		// Cho hiển thị image lên webview
		webView 		= (HelpWebView) view.findViewById(R.id.webShowSheetOnline);
		// initial để chúng tôi có thể thu nhỏ kích thước trang ban đầu
		webView.setInitialScale(1);
	    // The sheet is shown through the Google Docs viewer page, which needs JavaScript. The file
	    // URL is passed as its url parameter.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    // With wide viewport and overview mode, initial scale 1 lets the page open zoomed out to
	    // its full width.
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setAllowFileAccess(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    webView.setScrollbarFadingEnabled(false);
	    //set the url
	    webView.loadUrl("http://docs.google.com/gview?embedded=true&url="+Uri.encode(sheetPath));
	    // A client keeps navigation inside the WebView instead of handing it to a browser.
	    webView.setWebViewClient(new WebViewClient() {  
	        @Override  
	        public void onPageFinished(WebView view, String url) {  
	        	super.onPageFinished(view, url);
	        }
	        // The int-code overload is called on older API levels, the WebResourceRequest one on
	        // API 23 and later; its super hands main-frame errors on to the int-code overload, which
	        // shows the message once.
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	        		String description, String failingUrl) {
	        	super.onReceivedError(view, errorCode, description, failingUrl);
	        	Toast.makeText(getActivity(), "Lỗi. Không thể tải hình ảnh từ máy chủ", Toast.LENGTH_SHORT).show();
	        }
	        @Override
	        public void onReceivedError(WebView view,WebResourceRequest request,
	        		WebResourceError error) {
	        	super.onReceivedError(view, request, error);
	        }

	    });
	}

	@Override
	public void notifyFinishDownloadSheet(String fileTitle) {
		Toast.makeText(getActivity(), "Đã tải sheet bài hát: "+fileTitle , Toast.LENGTH_SHORT).show();
	}
	void setUpMVP(){
		// set up mvp
	    ShowSheetOnlinePresenter presenter = new ShowSheetOnlinePresenter(this);
	    ShowSheetOnlineModel model = new ShowSheetOnlineModel(presenter);
	    presenter.setModel(model);
	    // gán cho global presenter
	    mPresenter = presenter;
	}

}
