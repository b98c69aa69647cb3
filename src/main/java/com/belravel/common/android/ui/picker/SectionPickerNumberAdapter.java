/*
 * Lists strings and marks only the row at selectedIndex with a visible check view. The owner sets
 * the index and must refresh the list itself, as SectionPicker does with invalidateViews.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

import java.util.ArrayList;

public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {

    public static int RES_LAYOUT_LIST_ITEM;
    public static int RES_ID_LIST_ITEM_LABEL;
    public static int RES_ID_LIST_ITEM_CHECK;
    
    /**
     * An index into items; getSelection requires it to be within the current list.
     */
    private int selectedIndex = 0;
    
    public SectionPickerNumberAdapter(Context context) {
        super(context, new ArrayList<String>());
    }


    @Override
    public View getView(View convertView, String item, int position) {
        if(convertView == null) {
            convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
        }
        format.formatTextView(convertView, RES_ID_LIST_ITEM_LABEL, item);
        // Set on every bind because views are recycled; INVISIBLE keeps the check's space so rows
        // line up.
        format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECK,
                selectedIndex == position ? View.VISIBLE: View.INVISIBLE);
        return convertView;
    }

    public void setSelectedIndex(int index) {
        // Does not redraw; rows show the new check only after the list is invalidated.
        selectedIndex = index;
    }
    
    public String getSelection() {
        return items.get(selectedIndex);
    }
    
}
