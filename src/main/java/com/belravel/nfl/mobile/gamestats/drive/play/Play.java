/*
 * Builds one play record from an XML node: time, quarter, down and start come from node
 * attributes, the description from the Description child's text, and the replay flag and replay id
 * from children of the Replay child. Every field is public and is set only in this constructor.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The model representing a play
 */

public class Play implements Serializable
{
	private static final long serialVersionUID = -8836827055039993031L;
	
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_QTR = "Quarter";
	private static final String ATTR_DOWN = "Down";
	private static final String ATTR_START = "Start";
	private static final String ATTR_REPLAY_AVAIL = "Available";
	private static final String ATTR_ID = "Id";
	
	
	public String time;
	public String quarter;
	public String down;
	public String start;
	public String description;
	
	public boolean has_replay;
	public String replay_id;
	
	public String drive_id;
	
	
	public Play(Node node)
	{
		this.time = node.getAttributeWithName(ATTR_TIME);
		this.quarter = node.getAttributeWithName(ATTR_QTR);
		this.down = node.getAttributeWithName(ATTR_DOWN);
		this.start = node.getAttributeWithName(ATTR_START);
		// Boolean.valueOf gives true only for the text "true", in any letter case. Any other text,
		// or null, gives false, so the play is treated as having no replay.
		this.has_replay = Boolean.valueOf(node.getChildWithName("Replay").getTextForChild(ATTR_REPLAY_AVAIL));
		// The Replay child is looked up again here, so the replay id and the replay flag always
		// come from the same child.
		this.replay_id = node.getChildWithName("Replay").getTextForChild(ATTR_ID);
		this.description = node.getTextForChild("Description");
	}
	
}
