package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Tokenizes a comma-separated or user-defined delimited string
 *
 */
public class Tokenizer {

	/***
	 * Tokenizes a comma-separated string
	 * @param string
	 * @return
	 */
	public static ArrayList<String> tokenizeString(String string){
		final ArrayList<String> ret = new ArrayList<String>();
		final StringTokenizer st = new StringTokenizer(string, ",");
		while(st.hasMoreElements()){
			final String s = st.nextToken();
			ret.add(s);
		}
		return ret;
	}
	
	/***
	 * Tokenizes a user-defined delimited string
	 * @param string
	 * @return
	 */
	public static ArrayList<String> tokenizeString(String string, String delimiter){
		final ArrayList<String> ret = new ArrayList<String>();
		final StringTokenizer st = new StringTokenizer(string, delimiter);
		while(st.hasMoreElements()){
			final String s = st.nextToken();
			ret.add(s);
		}
		return ret;
	}
}
