/*
 * Shows a single-choice list dialog, reports the tapped entry together with a caller-supplied tag
 * object, then closes the dialog.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import java.util.ArrayList;

public class ListSelectionPopup
{
	public static interface ListSelectionPopupListener
	{
		public void onPopupListItemSelected(Object selected_item, Object oid);
	}
	
	
	public static void popupList(final Activity activity, ArrayList<String> labels, ArrayList<Object> items, int selected_item, final ListSelectionPopupListener listener, final Object oid)
	{
		
		String lab[] = new String[labels.size()];
		final String labs[] = labels.toArray(lab);
		
		// When items is given, it must line up by index with labels and be at least as long; when
		// it is null, the tapped label string itself is reported.
		final Object objects[] = items != null ? items.toArray() : null;
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		
		ab.setSingleChoiceItems(labs, selected_item, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	Object selected_item = objects != null ? objects[item] : labs[item]; 
		    	if (listener != null)
		    		listener.onPopupListItemSelected(selected_item, oid);
		        dialog.dismiss();
		    }
		});

		// The dialog is shown on the UI thread, and a bad window token means the dialog is simply
		// not shown.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ab.show();
				} catch (WindowManager.BadTokenException e) {
					return;
				}

			}
		});
	}
}
