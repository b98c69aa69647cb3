package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListAdapter;

public abstract class GenericListAdapter implements ListAdapter
{
	/**
	* The context to which this adapter belongs
	**/
	protected Context context;

	/**
	 * A view formatter used by implementing individual adapters
	 */
	protected ViewFormatter format;

	/**
	 * Used for inflating layouts
	 **/
	protected LayoutInflater inflate;

	/**Constructor
	* Takes a context and sets up the inflater and view formatter
	**/
	public GenericListAdapter(Context context)
	{
		this.context = context;
		inflate = LayoutInflater.from(context);

		format = new ViewFormatter();
	}
}
