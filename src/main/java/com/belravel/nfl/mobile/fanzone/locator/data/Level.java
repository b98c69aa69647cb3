/*
 * Holds one stadium level read from a Level node: its name, its id, and the tokens of its Visible
 * attribute as split by the shared Tokenizer.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class Level implements Serializable{
	
	private static final long serialVersionUID = -6938578440841722874L;
	
	public String name;
	public String id;
	
	public ArrayList<String> visible_levels;
	
	public Level(Node node){
		name = node.getAttributeWithName("Name");
		id = node.getAttributeWithName("Id");
		String visible = node.getAttributeWithName("Visible");
		this.visible_levels = Tokenizer.tokenizeString(visible);
	}
}
