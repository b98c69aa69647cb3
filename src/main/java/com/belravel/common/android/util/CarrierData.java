/*
 * Keeps process-wide carrier details in static fields: a carrier enum, the network and country
 * codes, and the network operator name. init fills the codes from the resource configuration and
 * the name from the telephony service. The carrier starts as U and changes only through
 * setCarrier.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

public class CarrierData {
	public enum WirelessCarrier{
		VZW, U, NC;
		/**
		 * Matching is exact and case-sensitive, so any other string gives NC, and a null string
		 * throws.
		 */
		public static WirelessCarrier fromString(String str){
			if(str.equals("VZW") ){
				return VZW;
			}else if( str.equals("U")){
				return U;
			}else{
				return NC;
			}
		}
	}
	private static WirelessCarrier carrier = WirelessCarrier.U;
	private static String MNC = null; 
	private static String MCC = null;
	private static String CARRIER_STRING = "";
	
	public static void setCarrier(WirelessCarrier c){
		carrier = c;
	}
	public static WirelessCarrier getCarrier(){
		return carrier;
	}
	
	public static void setMNC(String mnc){
		MNC = mnc;
	}
	public static String getMNC(){
		return MNC;
	}
	
	public static void setMCC(String mcc){
		MCC = mcc;
	}
	public static String getMCC(){
		return MCC;
	}
	
	public static void setCarrierString(String carrier_string){
		CARRIER_STRING = carrier_string;
	}
	public static String getCarrierString(){
		return CARRIER_STRING;
	}
	

	public static void init(Context context){
		
		//get and set carrier data
		try{
			Configuration config = context.getResources().getConfiguration();
			// The integer codes are stored as strings, so an undefined code of 0 becomes "0".
			CarrierData.setMNC( String.valueOf( config.mnc));
			CarrierData.setMCC( String.valueOf( config.mcc));
			TelephonyManager tmanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    if( tmanager != null){
		    	CarrierData.setCarrierString( tmanager.getNetworkOperatorName());
		    }else{
		    	CarrierData.setCarrierString( "");
		    }
		}catch(Exception e){
			// On failure only the codes are blanked; the carrier string keeps whatever value it
			// held before.
			CarrierData.setMNC( "" );
			CarrierData.setMCC( "" );
		}
	}
}
