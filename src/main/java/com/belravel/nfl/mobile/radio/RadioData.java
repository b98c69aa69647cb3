/*
 * Builds a list of Stream objects from an XML Node.
 */
package com.belravel.nfl.mobile.radio;

import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RadioData extends ArrayList<Stream> 
{

	private static final long serialVersionUID = -1790602697478758550L;

	public RadioData(Node node) 
	{
		// Only children named "Stream" are used; each becomes one entry, in the returned order.
		ArrayList<Node> stream_nodes = node.getChildrenWithName("Stream");
		
		for(Node n:stream_nodes)
			super.add(new Stream(n));
	}
	
}
