/*
 * Holds one player's profile details, read from the text of named child elements of a player-card
 * XML node. The constructor copies each child's text into a public string field. The image field
 * is separate and is filled in elsewhere; the adapter shows a placeholder drawable while it is
 * null.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

public class PlayerCard {
	private static final String NODE_NAME = "Name";
	private static final String NODE_IMAGE_URL = "ImageUrl";
	private static final String NODE_TEAM = "Team";
	private static final String NODE_NUMBER = "Number";
	private static final String NODE_POS = "Position";
	private static final String NODE_BIRTH = "Birth";
	private static final String NODE_COLLEGE = "College";
	private static final String NODE_HEIGHT = "Height";
	private static final String NODE_WEIGHT = "Weight";
	private static final String NODE_AGE = "Age";
	private static final String NODE_EXP = "Experience";
	private static final String NODE_NOTES = "Notes";
	private static final String NODE_BIO = "Bio";
    private static final String NODE_ACQUIRED = "Acquired";
	
	public String name;
	public String image_url;
	/**
	 * The constructor never sets this field. It holds the decoded picture for the image_url value
	 * once some other code loads it.
	 */
	public Bitmap image;
	public String team;
	public String number;
	public String position;
	public String birth;
	public String college;
	public String height;
	public String weight;
	public String age;
	public String exp;
    public String notes;
    public String acquired;
    public String bio;
    public String shortName;
	
	/**
	 * Each field is read independently by child name, so the order of the children in the XML does
	 * not matter.
	 */
	public PlayerCard(Node n) {
		this.name = n.getTextForChild(NODE_NAME);
		this.image_url = n.getTextForChild(NODE_IMAGE_URL);
		this.team = n.getTextForChild(NODE_TEAM);
		this.number = n.getTextForChild(NODE_NUMBER);
		this.position = n.getTextForChild(NODE_POS);
		this.birth = n.getTextForChild(NODE_BIRTH);
		this.college = n.getTextForChild(NODE_COLLEGE);
		this.height = n.getTextForChild(NODE_HEIGHT);
		this.weight = n.getTextForChild(NODE_WEIGHT);
		this.age = n.getTextForChild(NODE_AGE);
		this.exp = n.getTextForChild(NODE_EXP);
        this.acquired = n.getTextForChild(NODE_ACQUIRED);
        this.notes = n.getTextForChild(NODE_NOTES);
		this.bio = n.getTextForChild(NODE_BIO);
        // This child name is written inline rather than kept as a constant like the other names.
        this.shortName = n.getTextForChild("ShortName");
	} 	
}
