/*
 * Shows a dialog that lists suggested apps. Tapping a row opens that app's rating page when a
 * connection exists, and a checkbox records whether the dialog should appear again. The list
 * passed to the constructor feeds the adapter and is also indexed by row position on tap, so both
 * must keep the same order. show must run before any click, since it sets the checkbox field and
 * wires both listeners.
 */
package drarano.project.hymns.app.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import drarano.project.hymns.R;
import drarano.project.hymns.adapter.AppSuggestAdapter;
import drarano.project.hymns.datamodel.AppSuggest;
import drarano.project.hymns.setting.SystemSetting;
import drarano.project.hymns.utils.AppStartUtils;
import drarano.project.hymns.utils.Utilities;

import java.util.ArrayList;

public class PopupAppListSuggestion implements AdapterView.OnItemClickListener,View.OnClickListener{

	private ArrayList<AppSuggest> appList;
	private Context context;
	private int layoutId;
	private CheckBox cbShowAppSuggest;
	public PopupAppListSuggestion(Context context,int layoutId,ArrayList<AppSuggest> appList){
		this.context = context;
		this.layoutId = layoutId;
		this.appList = appList;
	}
	
	/**
	 * When showCBShowDialog is false the checkbox is made INVISIBLE, so it still keeps its space
	 * in the layout. Each call inflates a fresh view and replaces the checkbox field.
	 */
	public void show(boolean showCBShowDialog){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(layoutId, null);
		ListView lvAppSuggest = (ListView) v.findViewById(R.id.lvAppSuggestion);
		AppSuggestAdapter adapter = new AppSuggestAdapter(context,R.layout.list_item_app_suggest,this.appList);
		lvAppSuggest.setAdapter(adapter);
		lvAppSuggest.setOnItemClickListener(this);
		this.cbShowAppSuggest = (CheckBox) v.findViewById(R.id.cbShowSuggestionApp);
		this.cbShowAppSuggest.setOnClickListener(this);
		
		if(showCBShowDialog){
			this.cbShowAppSuggest.setVisibility(View.VISIBLE);
		}else{
			this.cbShowAppSuggest.setVisibility(View.INVISIBLE);
		}
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setView(v)
		.setTitle("Giới thiệu App")
		.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	
		
		builder.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(Utilities.hasConnection(context)){
			// The position indexes appList directly; this matches only while the ListView has no
			// header rows.
			AppSuggest appSuggest = this.appList.get(position);
			Utilities.openAppRating(context, appSuggest.getAppPackageName());
		}else{
			Utilities.showErrorInternetConnectionDialog(context);
		}
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.cbShowSuggestionApp:
			// By the time the click listener runs, the box has already toggled, so isChecked gives
			// the new state. A checked box stores 1 and an unchecked box stores 0, on every click.
			if(cbShowAppSuggest.isChecked()){
				AppStartUtils.saveShowDialogFlag(context, SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW, 1);
			}else{
				AppStartUtils.saveShowDialogFlag(context, SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW, 0);
			}
			break;
		}
	}
}
