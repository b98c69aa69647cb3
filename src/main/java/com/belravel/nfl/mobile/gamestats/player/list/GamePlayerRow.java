/*
 * Tags one list entry as a section header or a player row. The type-only constructor sets neither
 * section nor player, so both stay null for such rows.
 */
package com.belravel.nfl.mobile.gamestats.player.list;

import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.nfl.mobile.gamestats.player.data.GamePlayerSection;

public class GamePlayerRow {
	
	public enum Type {
		HEADER,
		PLAYER
	}
	
	public GamePlayerSection section;
	public GamePlayerPlayer player;
	public Type type;
	
	public GamePlayerRow(GamePlayerSection section) {
		this.section = section;
		type = Type.HEADER;
	}
	
	public GamePlayerRow(GamePlayerPlayer player) {
		this.player = player;
		type = Type.PLAYER;
	}
	
	public GamePlayerRow(GamePlayerRow.Type t) {
		type = t;
	}

}
