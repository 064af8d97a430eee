/*
 * Shows a share prompt with a custom bold title; the positive button runs the app's share action
 * and the negative one just closes the dialog. A checkbox, wired in show, saves a 1 or 0 flag
 * under the share preference key each time it is clicked. onClick relies on show having set that
 * field first.
 */
package drarano.project.hymns.app.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import drarano.project.hymns.R;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.AppStartUtils;
import drarano.project.hymns.utils.Utilities;

public class PopupShareApp implements View.OnClickListener{

	private Context context;
	private int layoutId;
	private CheckBox cbShowShareDialog;
	public PopupShareApp(Context context,int layoutId){
		this.context = context;
		this.layoutId = layoutId;
	}
	
	public void show(boolean showCBShowDialog){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(this.layoutId, null);
		this.cbShowShareDialog = (CheckBox) v.findViewById(R.id.cbShowShareDialog);
		this.cbShowShareDialog.setOnClickListener(this);
		if(showCBShowDialog){
			this.cbShowShareDialog.setVisibility(View.VISIBLE);
		}else{
			// Unlike in the suggestion popup, a hidden checkbox here is GONE, so it takes no space
			// in the dialog.
			this.cbShowShareDialog.setVisibility(View.GONE);
		}
		
		TextView tvTitle = new TextView(context);  
		tvTitle.setText("Chia sẻ");  
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		tvTitle.setBackgroundResource(R.drawable.gradient_bg_hover);
		tvTitle.setPadding(10, 10, 10, 10);  
		tvTitle.setGravity(Gravity.CENTER);  
		// setTextSize takes scaled pixels here, so a size of 22 follows the user's font scale.
		tvTitle.setTextSize(22);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setCustomTitle(tvTitle)
		.setView(v)
		.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.setPositiveButton("Chia sẻ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utilities.shareMyApp(context);
			}
		});
		
		builder.show();
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.cbShowShareDialog:
			// The box has already toggled before this runs, so isChecked reports the state the
			// user just set.
			if(this.cbShowShareDialog.isChecked()){
				AppStartUtils.saveShowDialogFlag(context, SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG, 1);
			}else{
				AppStartUtils.saveShowDialogFlag(context, SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG, 0);
			}
			break;
		}
	}
}
