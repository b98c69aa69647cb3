/*
 * A button tab that keeps its own background resource, text and text colour. The constructor and
 * each setter store a value and then call populate to reapply all of them.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;

import com.belravel.common.android.ui.fonts.FontButton;

public class TextTab extends FontButton{
	//ENUMS
	public enum TabType  {
		LOCATE, NOTIFY, EVENTS, QRCODE, MORE;
		/**
		 * Matches are exact and case-sensitive; any other string, "NOTIFY" included, yields
		 * NOTIFY. A null str throws NullPointerException.
		 */
		public static TabType fromString(String str){
			if( str.equals("LOCATE")){
				return LOCATE;
			}else if( str.equals("EVENTS")){
				return EVENTS;
			}else if(str.equals("MORE")){
				return MORE;
			}else if(str.equals("QRCODE")){
				return QRCODE;
			}else{
				//default notify
				return NOTIFY;
			}
		}
	};

	//DATA
	public TabType id;
	private int background_id = 0;
	private String text = null;
	private ColorStateList text_color;
	
	public TextTab(Context context, TabType id, String text, int background_id, ColorStateList text_color)
	{
		super(context);
		this.id = id;
		this.text = text;
		this.background_id = background_id;
		this.text_color = text_color;
		this.populate();
	}
	
	/**
	 * Reapplies the stored state each time. A background_id of 0 leaves the current background,
	 * the colour is set only together with non-null text, and a 3-pixel top padding is always set.
	 */
	@SuppressWarnings("deprecation")
	private void populate()
	{
		//Background
		if (this.background_id != 0)
		{
			super.setBackgroundResource(this.background_id);
		}
		
		//Text
		if (this.text != null)
		{
			super.setText(this.text);
			if( this.text_color != null)
				super.setTextColor(this.text_color);
		}
		
		//Padding
		super.setPadding(0, 3, 0, 0);
	}
	
	public void setBackgroundId(int id)
	{ this.background_id = id; this.populate(); }
	
	public void setText(String text)
	{ this.text = text; this.populate(); }
	
	public void setTexColor(ColorStateList color)
	{ this.text_color = color; this.populate(); }
}
