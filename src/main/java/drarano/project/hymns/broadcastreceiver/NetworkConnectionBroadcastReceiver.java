/*
 * On each broadcast it checks connectivity and, if there is none, shows an alert whose Close
 * button finishes the activity.
 */
package drarano.project.hymns.broadcastreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import drarano.project.hymns.utils.Utilities;

public class NetworkConnectionBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Nothing happens when a connection exists.
		if (!Utilities.hasConnection(context)) {
			new AlertDialog.Builder(context)
					.setTitle("Lỗi kết nối Internet")
					.setMessage("Vui lòng kiểm tra kết nối Internet để sử dụng được tính năng này")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNegativeButton("Close",new android.content.DialogInterface.OnClickListener() {
								// This works only if the receiving context is a FragmentActivity,
								// because that context hosts the dialog and is cast to finish it.
								public void onClick(DialogInterface dialog,int wich) {
									((FragmentActivity)context).finish();
									dialog.cancel();
								}
					}).show();
	    }
	}
}
