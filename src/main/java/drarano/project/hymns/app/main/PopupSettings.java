/*
 * Bottom-anchored dialog with a seek bar for picking a text size between 10 and 50, starting from
 * the value saved under the given preference key. Each change is shown in the label and passed to
 * the delegate, both while dragging and when the drag ends; the dialog itself stores nothing.
 * setDelegate must be called before the dialog is created, because the initial setProgress can
 * already fire the listener.
 */
package drarano.project.hymns.app.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.utils.Utilities;

public class PopupSettings extends Dialog implements SeekBar.OnSeekBarChangeListener{

	
	private Context context;
	private TextView txtTextSize;
	private SeekBar sbTextSize;
	private String keyReferenceTextSize;
	private int defaultSize;
	private PopupSettingsDelegate mDelegate;
	
	public void setDelegate(PopupSettingsDelegate delegate){
		this.mDelegate = delegate;
   	}
	
	public PopupSettings(Context context,String keyReferenceTextSize,int defaultSize) {
		super(context);
		this.context = context;
		this.keyReferenceTextSize = keyReferenceTextSize;
		this.defaultSize = defaultSize;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentSize = Utilities.getDefaultSettingValue(context, this.keyReferenceTextSize, defaultSize);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.popup_show_settings);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		// With BOTTOM gravity, y lifts the window 140 pixels from the bottom edge. Clearing
		// FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed while the size changes.
		params.y=140;
		params.flags &= ~LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(params);
		
		txtTextSize = (TextView) findViewById(R.id.txtTextSize);
		txtTextSize.setText(""+currentSize);
		
		sbTextSize = (SeekBar) findViewById(R.id.sbTextSize);  
		sbTextSize.setOnSeekBarChangeListener(this);
		// Progress 0 to 40 maps to sizes 10 to 50 by adding 10: a stored size of 18 becomes
		// progress 8, and progress 8 shows 18. Sizes outside that range are clamped to an end of
		// the bar.
		sbTextSize.setMax(40);
		sbTextSize.setProgress(currentSize-10);
	}
	 
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		txtTextSize.setText(""+(seekBar.getProgress()+10));
		mDelegate.onProgressChanged(seekBar.getProgress()+10);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		txtTextSize.setText(""+(seekBar.getProgress()+10));
		mDelegate.onStopTrackingTouch(seekBar.getProgress()+10);
	}
	
	/**
	 * SETTING DIALOG DELEGATE
	 */
	public interface PopupSettingsDelegate {
		public void onProgressChanged(int size);
		public void onStopTrackingTouch(int size);
	}

}
