package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.WindowManager;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.social.twitter.Shareable;

/**
 * wrapper class managing the information popups
 *
 */
public class Popup {

	/**
	 * Global switch for popups. While false, popup, actionPopup and forcedPopup show nothing and
	 * run no callbacks. sharePopup and shareOrSavePopup do not check it.
	 */
	public static boolean POPPING = true;

	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * It will have positive, neutral, and negative response options with the given strings
	 * with callbacks to run for each option.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 * @param option_1 option to run at positive response
	 * @param text_1 string of positive response
	 * @param option_2 option to run at neutral response
	 * @param text_2 string of neutral response
	 * @param option_3 option to run at negative response
	 * @param text_3 string of negative response
	 */
	public static void actionPopup(Activity a, String title, String message, final Runnable option_1, String text_1, final Runnable option_2, String text_2,
			final Runnable option_3, String text_3){
		if(POPPING){
			// The builder is filled in on the calling thread. Only create and show are posted to
			// the UI thread below.
			final AlertDialog.Builder ab = new AlertDialog.Builder(a);
			ab.setTitle(title);
			ab.setMessage(message);
			// A button is added only when both its label and its callback are non-null. With all
			// three pairs null, the dialog has no buttons.
			if(text_1 != null && option_1 != null){
				ab.setPositiveButton(text_1, new OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						option_1.run();							
					}
				});
			}
			if(text_3 != null && option_3 != null){
				ab.setNegativeButton(text_3, new OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						option_3.run();							
					}
				});
			}
			if(text_2 != null && option_2 != null){
				ab.setNeutralButton(text_2, new OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						option_2.run();							
					}
				});
			}
			// runOnUiThread runs at once when already on the UI thread and posts otherwise, so
			// callers may be on any thread.
			a.runOnUiThread(new Runnable(){
				public void run() {
					try{
						ab.create().show();
					}catch(WindowManager.BadTokenException e){
						return;
					}
				}});
		}
	}
	
	
	/**
	 * Alert dialog that ignores the back button and only dismisses once one of its buttons was clicked.
	 */
	public static class ForcedAlertDialog extends AlertDialog {
		/**
		 * Stays false until a button handler sets it and is never reset, so every dismiss before
		 * that is swallowed.
		 */
		private boolean clicked = false;
		
		public ForcedAlertDialog(Context context) {
			super(context);
			clicked = false;
		}
		
		/**
		 * Swallowing back means the only way out is one of the buttons.
		 */
		@Override
		public void onBackPressed() {}
		
		public void setClicked(boolean clicked) {
			this.clicked = clicked;
		}
		
		@Override
		public void dismiss() {
			// Dialog.cancel() also ends in dismiss(), so outside touches, cancel() and dismiss
			// calls from code are all ignored until a button was clicked.
			if (clicked) {
				super.dismiss();
			}
		}
		
	}
	
	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * It will have positive, neutral, and negative response options with the given strings
	 * with callbacks to run for each option. The dialog cannot be dismissed without choosing an option.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 * @param option_1 option to run at positive response
	 * @param text_1 string of positive response
	 * @param option_2 option to run at neutral response
	 * @param text_2 string of neutral response
	 * @param option_3 option to run at negative response
	 * @param text_3 string of negative response
	 */
	public static void forcedPopup(final Activity a, final String title, final String message, final Runnable option_1, final String text_1, final Runnable option_2, final String text_2,
			final Runnable option_3, final String text_3){
		if(POPPING){
			// The dialog is constructed, not only shown, inside this runnable, so construction and
			// show both happen on the UI thread.
			a.runOnUiThread(new Runnable(){
				public void run() {
					final ForcedAlertDialog ad = new ForcedAlertDialog(a);
					ad.setTitle(title);
					ad.setMessage(message);
					// If no label and callback pair is complete, no button exists and the user
					// cannot close the dialog.
					if(text_1 != null && option_1 != null){
						ad.setButton(DialogInterface.BUTTON_POSITIVE,
							text_1,
							new OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// AlertDialog dismisses itself after onClick returns. The flag
								// must be set first or that dismiss is swallowed and the dialog
								// stays open. Setting it before the callback also lets the dialog
								// close if the callback throws.
								ad.setClicked(true);
								option_1.run();							
							}
						});
					}
					if(text_3 != null && option_3 != null){
						ad.setButton(DialogInterface.BUTTON_NEGATIVE,
							text_3,
							new OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								ad.setClicked(true);
								option_3.run();							
							}
						});
					}
					if(text_2 != null && option_2 != null){
						ad.setButton(DialogInterface.BUTTON_NEUTRAL,
							text_2,
							new OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								ad.setClicked(true);
								option_2.run();							
							}
						});
					}
					try{
						ad.show();
					}catch(WindowManager.BadTokenException e){
						return;
					}
				}});
		}
	}

	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * It will have positive and neutral response options with the given strings
	 * with callbacks to run for each option.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 * @param option_1 option to run at positive response
	 * @param text_1 string of positive response
	 * @param option_2 option to run at neutral response
	 * @param text_2 string of neutral response
	 */
	public static void actionPopup(Activity a, String title, String message, Runnable option_1, String text_1, Runnable option_2, String text_2){
		// The null negative pair makes the full overload skip that button.
		actionPopup(a, title, message, option_1, text_1, option_2, text_2, null, null);
	}
	
	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * It will have a single response option with the given string and callback function.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 * @param option_1 option to run at positive response
	 * @param text_1 string of positive response
	 */
	public static void actionPopup(Activity a, String title, String message, final Runnable option_1, String text_1){
		// Neutral and negative pairs are null, so only the positive button appears.
		actionPopup(a, title, message, option_1, text_1, null, null, null, null);
	}

	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 */
	public static void popup(Activity a, String title, String message){
		// A no-op listener gives a plain OK button that just closes the dialog.
		popup(a, new OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {}}, title, message);
	}

	/***
	 * Builds an alert dialog on the given activity with the given title and message, and finishes 
	 * the activity when the dialog is confirmed.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 */
	public static void popupAndFinish(final Activity a, String title, String message){
		OnClickListener listener = new OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on OK. Closing the dialog with back leaves the activity open.
				a.finish();
			}
		};
		popup(a, listener, title, message);
	}

	/***
	 * Builds an alert dialog on the given activity with the given title and message, and pops
	 * the current activity through the NavigationManager when the dialog is confirmed.
	 * @param a activity to popup on
	 * @param title title of the dialog
	 * @param message content of the dialog
	 */
	public static void popupAndPop(final Activity a, String title, String message){
		OnClickListener listener = new OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on OK. Back closes the dialog without popping.
				NavigationManager.popActivity();
			}
		};
		popup(a, listener, title, message);
	}


	/***
	 * Builds an alert dialog on the given activity with the given title and message.
	 * On a positive response, the given callback will be invoked.
	 * @param a activity to popup on
	 * @param on_click callback to invoke at positive response
	 * @param title title of the dialog
	 * @param message content of the dialog
	 */
	public static void popup(Activity a, OnClickListener on_click, String title, String message){
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
		if(POPPING){
			ab.setTitle(title);
			ab.setMessage(message);
			// A null on_click still shows the OK button, and a click then only dismisses.
			ab.setPositiveButton("OK", on_click);
			a.runOnUiThread(new Runnable(){
				public void run() {
					try{
						ab.create().show();
					}catch(WindowManager.BadTokenException e){
						return;
					}
				}});
		}
	}
	
	/***
	 * Builds an alert dialog on the given activity with all share options (Facebook/Twitter/Email/Text Message).
	 * @param a activity to popup on
	 * @param share Shareable object
	 */
	public static void sharePopup(Activity a, final Shareable share){
		final CharSequence[] items = {"Facebook", "Twitter", "Email", "Text Message"};
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
	    ab.setTitle("Share via");
	    // -1 means no item is preselected. A tap fires onClick immediately with the item's index
	    // into items.
	    ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int item) {
	            // Case numbers are positions in items, so reorder both together.
	            switch(item){
	                case 0:
	                share.shareOnFacebook();
	                break;
	                case 1:
	                share.shareOnTwitter();
	                break;
	                case 2:
	                share.shareInEmail();
	                break;
	                case 3:
	                share.shareInTextMessage();
	                break;
	            }
	            // Single-choice lists do not close on selection, so the dialog is dismissed
	            // explicitly after the chosen action runs.
	            dialog.dismiss();
	        }
	    });
		// Shown even when POPPING is false.
		a.runOnUiThread(new Runnable(){
			public void run() {
				try{
					ab.show();
				}catch(WindowManager.BadTokenException e){
					return;
				}
			}});
	}
	
	/***
	 * Builds an alert dialog on the given activity with all share options (Facebook/Twitter/Email/Text Message) along with an
	 * option to save the image.
	 * @param a activity to popup on
	 * @param share Shareable object
	 * @param saver ImageSaver object
	 */
	public static void shareOrSavePopup(Activity a, final Shareable share, final ImageSaver saver){
		final CharSequence[] items = {"Facebook", "Twitter", "Email", "Text Message", "Save Image"};
		final AlertDialog.Builder ab = new AlertDialog.Builder(a);
	    ab.setTitle("Share via");
	    ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	    	@Override
	        public void onClick(DialogInterface dialog, int item) {
	            switch(item){
	                case 0:
	                share.shareOnFacebook();
	                break;
	                case 1:
	                share.shareOnTwitter();
	                break;
	                case 2:
	                share.shareInEmail();
	                break;
	                case 3:
	                share.shareInTextMessage();
	                break;
	                // The last case, so the missing break falls through to nothing.
	                case 4:
	                saver.saveImage();
	            }
	            dialog.dismiss();
	        }
	    });
		a.runOnUiThread(new Runnable(){
			public void run() {
				try{
					ab.show();
				}catch(WindowManager.BadTokenException e){
					return;
				}
			}});
	}
	
	/***
	 * Builds a popup for a server error
	 * @param a activity to popup on
	 */
	public static void serverError(Activity a){
		Popup.popup(a, "Server error", "Error contacting server.  Please try again later");
	}

	/***
	 * Builds a popup for a wifi error
	 * @param a activity to popup on
	 */
	public static void wifiError(Activity a){
		Popup.popup(a, "Wifi error", "You do not appear to be connected to a wifi network.  Please check your wifi settings and try again");
	}
}
