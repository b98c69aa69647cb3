/*
 * A two-column picker view where one list shows types and the other shows the numbers belonging to
 * the selected type. Construction inflates a layout from the static resource ids, registers this
 * view as click listener on both lists, then loads a raw XML resource into a map from type name to
 * its CSV entries. Picking a type swaps in that type's numbers and resets their selection to the
 * first entry. The static ids are read during construction, so they must be assigned before any
 * instance is created.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionPicker extends FrameLayout implements AdapterView.OnItemClickListener {
    
    public static int RES_LAYOUT_PICKER_VIEW;
    public static int RES_ID_LIST_TYPE;
    public static int RES_ID_LIST_NUMBER;
    public static int RES_RAW_SECTIONS;
    
    private ListView listType;
    private ListView listNumber;
    private SectionPickerTypeAdapter adapterType;
    private SectionPickerNumberAdapter adapterNumber;
    
    private ArrayList<String> types;
    private Map<String, ArrayList<String>> sections;
    /**
     * Name of the type whose Default attribute is true; it stays null when no type is marked.
     */
    private String defaultType;

    public SectionPicker(Context context) {
        super(context);
        init(context);
    }
   
    
    public SectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(RES_LAYOUT_PICKER_VIEW, this);
        listType = (ListView)v.findViewById(RES_ID_LIST_TYPE);
        listType.setOnItemClickListener(this);
        adapterType = new SectionPickerTypeAdapter(context);
        listType.setAdapter(adapterType);
        listNumber = (ListView)v.findViewById(RES_ID_LIST_NUMBER);
        listNumber.setOnItemClickListener(this);
        adapterNumber = new SectionPickerNumberAdapter(context);
        listNumber.setAdapter(adapterNumber);
        loadSections();
    }

    
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists share this listener, so the source view decides which selection changes.
        if(adapterView.equals(listNumber)) {
            adapterNumber.setSelectedIndex(position);
            listNumber.invalidateViews();
        }else if(adapterView.equals(listType)) {
            adapterType.setSelectedIndex(position);
            listType.invalidateViews();
            // The old number index may not exist in the new type's list, so the selection goes
            // back to the first entry.
            adapterNumber.setItems(sections.get(adapterType.getSelection()));
            adapterNumber.setSelectedIndex(0);
            listNumber.invalidateViews();
        }
    }

    public String getType() {
        return adapterType.getSelection();
    }
    
    public String getSection() {
        return adapterNumber.getSelection();
    }
    
    private void loadSections() {
        types = new ArrayList<String>();
        sections = new HashMap<String, ArrayList<String>>();
        Node node = NodeFactory.nodeFromRawXmlResource(getContext(), RES_RAW_SECTIONS);
        ArrayList<Node> nodes = node.getChildrenWithName("Type");
        for(Node childNode: nodes) {
            String type = childNode.getAttributeWithName("Name");
            this.types.add(type);
            this.sections.put(type, childNode.getCSVText());
            // When several types are marked Default, each later one overwrites the earlier, so the
            // last marked type wins.
            if(childNode.getBooleanAttributeWithName("Default")) {
                defaultType = type;
            }
        }
        
        adapterType.setItems(types);
        // For types [A, B, C] with B marked Default, index 1 is selected; with none marked,
        // indexOf(null) gives -1.
        adapterType.setSelectedIndex(this.types.indexOf(defaultType));
        listType.invalidateViews();
        adapterNumber.setItems(sections.get(defaultType));
        adapterNumber.setSelectedIndex(0);
        listNumber.invalidateViews();
    }
}
