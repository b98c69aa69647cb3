/*
 * Fills in the text, images and visibility of Android widgets, found by id under an Activity or a
 * parent View. Overloads that take an Activity or parent look up the child with findViewById, cast
 * it to the widget type and pass it to the overload that takes the widget itself, which does the
 * work. Every method returns the widget it touched, so callers can keep using it. No fields are
 * kept, so calls share no state and can come in any order.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewFormatter
{
	/* TextView */
	
	// sets text, but does not set visibility
	public TextView formatTextView (Activity activity, int id, String text)
	{
		return formatTextView(activity, id, text, false);
	}
	
	public TextView formatTextView (Activity activity, int id, String text, boolean setVisibility)
	{
		TextView tv = (TextView) activity.findViewById(id);
		return formatTextView(tv, text, setVisibility);
	}
	
	// sets text, but does not set visibility
	public TextView formatTextView (TextView tv, String text)
	{
		return formatTextView(tv, text, false);
	}
	
	public TextView formatTextView (TextView tv, String text, boolean setVisibility)
	{
		if (tv != null)
		{
			// With setVisibility false the condition always holds, so the text is set, even null
			// or empty, and visibility is left alone. With it true, null or "" hides the view as
			// GONE, freeing its layout space, while "Hi" sets the text and makes the view VISIBLE.
			// A null tv is returned untouched.
			if (text != null && text.length() != 0 || !setVisibility)
			{
				tv.setText(text);
				if (setVisibility)
					tv.setVisibility(View.VISIBLE);
			}
			else
				tv.setVisibility(View.GONE);
		}
		return tv;
	}
	
	public TextView formatTextView (View v, int id, String text){
		return formatTextView(v, id, text, false);
	}
	//also sets the background color
	public TextView formatTextView (View v, int id, String text, int background)
	{
		return formatTextView(v, id, text, false, background);
	}
	
	public TextView formatTextView (View v, int id, String text, boolean setVisibility, int background)
	{
		TextView tv = (TextView) v.findViewById(id);
		// The background is set before the text step, with the int used as a packed color value.
		tv.setBackgroundColor(background);
		return formatTextView(tv, text, setVisibility);
	}
	
	public TextView formatTextView (View v, int id, String text, boolean setVisibility)
	{
		TextView tv = (TextView) v.findViewById(id);
		return formatTextView(tv, text, setVisibility);
	}
	
	public TextView formatTextView (View v, int id, int text_id)
	{
		TextView tv = (TextView) v.findViewById(id);
		// A zero id is skipped, so the current text stays; any other value is looked up as a
		// string resource.
		if (tv != null && text_id != 0) tv.setText(text_id);
		return tv;
	}
	
	public TextView formatTextView (TextView tv, int text_size)
	{
		// The size is in dp and scales with screen density, so 14 becomes 28 pixels at a density
		// of 2.0.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
		return tv;
	}
	
	/* Button */
	
	public Button formatButton (View v, int id, String text)
	{
		Button b = (Button) v.findViewById(id);
		// A null label leaves the button's current text as it is.
		if (text != null && b != null)
		{
			b.setText(text);
		}
		return b;
	}
	
	/* ImageView */
	
	public ImageView formatImageView (ImageView iv, Bitmap image)
	{
		return formatImageView(iv, image, false);
	}
	
	public ImageView formatImageView (ImageView iv, Bitmap image, boolean setVisibility)
	{
		if (iv != null)
		{
			// A null bitmap hides the view; any other bitmap makes it visible and is drawn.
			if (image == null)
			{
				iv.setVisibility(View.GONE);
			}
			else
			{
				iv.setVisibility(View.VISIBLE);
				iv.setImageBitmap(image);
			}
		}
		return iv;
	}
	
	public ImageView formatImageView (View v, int id, Bitmap image)
	{
		return formatImageView(v, id, image, false);
	}
	
	public ImageView formatImageView (View v, int id, Bitmap image, boolean setVisibility)
	{
		ImageView iv = (ImageView) v.findViewById(id);
		return formatImageView(iv, image, setVisibility);
	}
	
	public ImageView formatImageView (Activity activity, int id, Bitmap image)
	{
		return formatImageView(activity, id, image, false);
	}
	
	public ImageView formatImageView (Activity activity, int id, Bitmap image, boolean setVisibility)
	{
		ImageView iv = (ImageView) activity.findViewById(id);
		return formatImageView(iv, image);
	}
	
	public ImageView formatImageView(ImageView iv, int image_id)
	{
		// A zero resource id leaves the current image in place.
		if (iv != null && image_id != 0)
		{
			iv.setImageResource(image_id);
		}
		return iv;
	}
	
	public ImageView formatImageView(ImageView iv, String image_uri)
	{
		// An empty string is skipped; any other value is parsed as a Uri and loaded by the
		// ImageView.
		if (iv != null && !"".equals(image_uri))
		{
			iv.setImageURI(Uri.parse(image_uri));
		}
		return iv;
	}
	
	public ImageView formatImageView (Activity activity, int id, int image_id)
	{
		ImageView iv = (ImageView)activity.findViewById(id);
		return formatImageView (iv, image_id);
	}
	
	public ImageView formatImageView (View v, int id, int image_res_id)
	{
		ImageView iv = (ImageView)v.findViewById(id);
		return formatImageView (iv, image_res_id);
	}
	
	public ImageView formatImageView (View v, int id, String image_uri)
	{
		ImageView iv = (ImageView)v.findViewById(id);
		return formatImageView (iv, image_uri);
	}
	
	public View setViewVisibility(View v, int visibility)
	{
		// The visibility is one of View.VISIBLE, INVISIBLE or GONE.
		v.setVisibility(visibility);
		return v;
	}
	
	public View setViewVisibility (Activity activity, int id, int visibility)
	{
		View v = activity.findViewById(id);
		return setViewVisibility(v, visibility);
	}
	
	public View setViewVisibility (View v, int id, int visibility)
	{
		// The search covers v itself and all its descendants.
		View ret =  v.findViewById(id);
		return setViewVisibility(ret, visibility);
	}
}
