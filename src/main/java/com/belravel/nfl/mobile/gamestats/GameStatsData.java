/*
 * Serializable base for stats data tied to a game id, which the constructor sets.
 */
package com.belravel.nfl.mobile.gamestats;

import java.io.Serializable;

public abstract class GameStatsData implements Serializable {
	
	private static final long serialVersionUID = 3990562164253463801L;


	/** The game id. */
	public String gameId;
	
	public GameStatsData(String gameId) {
		this.gameId = gameId;
	}
	
}
