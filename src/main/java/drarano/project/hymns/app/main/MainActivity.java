/*
 * Splash screen that starts the app: it checks for write access to external storage, asking for it
 * if needed, then downloads the song data when none exists, runs an update on non-Sunday launches
 * when online, or goes straight on. The download and update tasks receive this activity, which
 * implements both task delegate interfaces. Their completion callbacks dismiss the shared progress
 * dialog and call checkDataAndGoToMainScreeen. That method prepares the internal databases and
 * folders and replaces this screen with the navigation activity. A static flag shared across
 * instances suppresses duplicate launches.
 */
package drarano.project.hymns.app.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.app.navigate.NavigationMeterialActivity;
import drarano.project.hymns.dataprovider.DownloadData;
import drarano.project.hymns.dataprovider.UpdateData;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.AppStartUtils;
import drarano.project.hymns.utils.FileManager;
import drarano.project.hymns.utils.ServerUtils;
import drarano.project.hymns.utils.Utilities;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;

public class MainActivity extends Activity implements ServerUtils.NotifyIndicatorDownloadDataTaskDelegate,ServerUtils.NotifyIndicatorUpdateDataTaskDelegate{

	/**
	 * Static, so it outlives a single instance and is shared by every MainActivity in the process.
	 * It is set once onCreate passes the duplicate-launch checks and is never reset in this class.
	 */
	private static boolean activityStarted;
	/**
	 * Single progress dialog, created lazily and reused by every download and update callback;
	 * null until the first show.
	 */
	private ProgressDialog downloadDataIndicatorDialog;
	/**
	 * Request code tying the storage request in checkPermision to its answer in
	 * onRequestPermissionsResult.
	 */
	private final  static int REQUEST_WRITE_STORAGE = 112;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An existing task was brought to the front: don't start a second instance
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
		    finish();
		    return;
		}
		
		// A later launch delivered with REORDER_TO_FRONT, after an instance has already started,
		// is closed instead of building a second splash screen.
		if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)
        {
            finish(); 
            return;  
        }
		activityStarted = true;
		
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Relaxes the thread policy to permit everything, so disk or network work on this thread
		// is not flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			// Either goes on at once or waits for onRequestPermissionsResult. Exceptions from the
			// data setup are only printed, which leaves the splash screen up.
			checkPermision();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	  switch (requestCode) {
	    case REQUEST_WRITE_STORAGE:
	      // An empty result array, as for an interrupted request, is treated like a denial. A
	      // denial only shows the toast, and nothing further is started from this screen.
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        try {
				goToNavigation();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	      } else {
	        Toast.makeText(MainActivity.this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
	      }
	  }
	}
	
	private void checkPermision() throws IOException, JSONException{
	        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	        if (!hasPermission) {
	          ActivityCompat.requestPermissions(this,
	              new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
	              REQUEST_WRITE_STORAGE);
	        } else {
	        	goToNavigation();
	        }
	}
	
	private void goToNavigation() throws IOException, JSONException{
		this.setTitle("Nhạc Thánh");
		initData();
	}
	
	@Override
	public void showIndicatorDownloadData() {
		showIndicatorTransferAndDownloadData();
	}

	@Override
	public void hideIndicatorDownloadData() {
		if(this.downloadDataIndicatorDialog != null)
			this.downloadDataIndicatorDialog.dismiss();
	}

	@Override
	public void onDownloadDataComplete(boolean flag) {
		// Runs for either flag value: the dialog is dismissed and the app moves on whatever the
		// task reports.
		if(this.downloadDataIndicatorDialog != null)
			this.downloadDataIndicatorDialog.dismiss();
		checkDataAndGoToMainScreeen();
	}
	
	@Override
	public void onUpdateDataComplete(boolean flag) {
		if(this.downloadDataIndicatorDialog != null)
			this.downloadDataIndicatorDialog.dismiss();
		checkDataAndGoToMainScreeen();
	}
	
	
	/**
	 * Reuses one non-cancelable dialog: it is created on the first call and only re-shown later if
	 * it was hidden.
	 */
	private void showIndicatorTransferAndDownloadData(){
		if(this.downloadDataIndicatorDialog == null){
			this.downloadDataIndicatorDialog = new ProgressDialog(MainActivity.this);
			this.downloadDataIndicatorDialog.setCanceledOnTouchOutside(false);
			this.downloadDataIndicatorDialog.setCancelable(false);
			this.downloadDataIndicatorDialog.setMessage("Đang tải dữ liệu ...");
			this.downloadDataIndicatorDialog.show();
		}else if(!this.downloadDataIndicatorDialog.isShowing()){
			this.downloadDataIndicatorDialog.show();
		}
	}
	
	
	private void initData() throws IOException, JSONException{
		// Without the THANH_CA folder in internal storage, the data has to be downloaded, which
		// needs a connection.
		if(!FileManager.checkFolderInInternalStorage(MainActivity.this, "THANH_CA")){
			if(Utilities.checkConnection(MainActivity.this)){
				// If the folder cannot be created, nothing further happens and the splash screen
				// stays.
				if(FileManager.checkAndCreateFolderInInternalStorage(MainActivity.this, "THANH_CA")){
					DownloadData downloadData = new DownloadData(MainActivity.this,MainActivity.this,false);
					downloadData.execute();						
				}
			}else{
				// Without data and without a connection the app cannot go on, so only the message
				// is shown.
				Toast.makeText(MainActivity.this, "Không tìm thấy kết nối internet để tải dữ liệu. Vui lòng bật kết nối internet", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(Utilities.checkConnection(MainActivity.this)){
				// Existing data is refreshed through UpdateData on any day except Sunday. On
				// Sunday, or when offline, the current data is used as it is.
				if(!checkingSunday()){
					UpdateData updateData = new UpdateData(MainActivity.this,MainActivity.this,true);
					updateData.execute();	
				} else {
					Log.d("HYMNS_LOG", "CHECKING: SKIP SUNDAY ---");
					checkDataAndGoToMainScreeen();
				}
			}else{
				checkDataAndGoToMainScreeen();
			}
		}
	}
	
	private void checkDataAndGoToMainScreeen(){
		// The files directory is stored as a string in a shared static setting before both
		// databases are created under that same directory.
		SystemSetting.PATH_INTERNAL =  this.getFilesDir()+"";
		AppStartUtils.createInternalDatabase(this.getApplicationContext(), this.getFilesDir().toString(), SystemSetting.NAME_DB_FILE);
		AppStartUtils.createInternalDatabase(this.getApplicationContext(), this.getFilesDir().toString(), SystemSetting.NAME_SHEET_DB_FILE);
		// The download folder on external storage; the catalog folders are made inside it
		AppStartUtils.CreateDataFolder(this.getApplicationContext());
		// finish removes the splash screen from the back stack, so pressing Back from navigation
		// does not return here.
		startActivity(new Intent(MainActivity.this, NavigationMeterialActivity.class));
		finish();
	}
	
	/**
	 * Reads the day from the device's default calendar and time zone. The switch only logs, and
	 * the result is true for Sunday alone; for example, Saturday gives false.
	 */
	public boolean checkingSunday(){
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			Log.d("HYMNS_LOG", "CHECKING: SUNDAY ---");
			break;
		case Calendar.MONDAY:
			Log.d("HYMNS_LOG", "CHECKING: MONDAY ---");
			break;
		case Calendar.TUESDAY:
			Log.d("HYMNS_LOG", "CHECKING: TUESDAY ---");
			break;
		case Calendar.WEDNESDAY:
			Log.d("HYMNS_LOG", "CHECKING: WEDNESDAY ---");
			break;
		case Calendar.THURSDAY:
			Log.d("HYMNS_LOG", "CHECKING: THURSDAY ---");
			break;
		case Calendar.FRIDAY:
			Log.d("HYMNS_LOG", "CHECKING: FRIDAY ---");
			break;
		case Calendar.SATURDAY:
			Log.d("HYMNS_LOG", "CHECKING: SATURDAY ---");
			break;
		}
		return (dayOfWeek == Calendar.SUNDAY);
	}
	
}
