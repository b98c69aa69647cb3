/*
 * BaseAdapter over an ArrayList. Each adapter callback maps its position to the item and hands
 * that item to a per-item hook. Subclasses write getView(convertView, item, position) and may
 * override the item-based type and enabled checks.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of items; subclasses build the view of one item
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter
{
	protected Context context;

	protected ViewFormatter format;

	protected LayoutInflater inflate;

	protected ArrayList<T> items;

	public ArrayListAdapter(Context context)
	{
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items)
	{
		this.context = context;
		// The list is kept as given, not copied; changes to it show up once notifyDataSetChanged
		// is called.
		this.items = items;
		inflate = LayoutInflater.from(context);

		format = new ViewFormatter();
	}

	public void setItems(ArrayList<T> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public T itemAtIndex(int position)
	{
		return items.get(position);
	}

	protected abstract View getView(View convertView, T item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getView(convertView, itemAtIndex(position), position);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return itemAtIndex(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	public int getItemViewType(T item)
	{
		// Any other type a subclass returns must stay below getViewTypeCount().
		return 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getItemViewType(itemAtIndex(position));
	}

	public boolean isEnabled(T item)
	{
		return true;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return isEnabled(itemAtIndex(position));
	}
}
