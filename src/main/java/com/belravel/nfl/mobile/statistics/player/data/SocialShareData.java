/*
 * Reads four share-related text values, from the Facebook, Twitter, SocialUrl and Text children of
 * the Social node. It is Serializable, so it can be passed between components.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A class that represents all the social aspects of a PlayerData object.
 */
public class SocialShareData implements Serializable {
    private static final String NODE_FB = "Facebook";
    private static final String NODE_TWITTER = "Twitter";
    private static final String NODE_URL = "SocialUrl";
    private static final String NODE_TEXT = "Text";
    private static final long serialVersionUID = 3314210707714415136L;
    
    public String facebook;
    public String twitter;
    public String url;
    public String text;
    
    /**
     * Each field is the text of one child looked up by name; the node itself must not be null, or
     * the first call throws.
     */
    public SocialShareData(Node n) {
        this.facebook = n.getTextForChild(NODE_FB);
        this.twitter = n.getTextForChild(NODE_TWITTER);
        this.url = n.getTextForChild(NODE_URL);
        this.text = n.getTextForChild(NODE_TEXT);
    }
}
