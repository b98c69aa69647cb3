/*
 * Wraps one list row for ScheduleListAdapter: either a section header holding a GameSection, or a
 * game, ticket or bye row holding a ScheduleGame.
 */
package com.belravel.nfl.mobile.schedule.list;

import com.belravel.nfl.mobile.schedule.data.GameSection;
import com.belravel.nfl.mobile.schedule.data.ScheduleGame;

public class ScheduleRow {
	public enum Type {
		GAME_SCHEDULED,
		GAME_FINAL,
		GAME_BYE,
		TICKETS,
		SECTION,
	}
	
	public ScheduleGame game;
	public GameSection section;
	public Type type;
	
	public ScheduleRow(GameSection section) {
		this.section = section;
		this.type = Type.SECTION;
	}
	
	public ScheduleRow(Type type) {
		this.type = type;
	}
	
	public ScheduleRow(Type type, ScheduleGame game) {
		this.type = type;
		this.game = game;
	}
	
	/**
	 * Derives the row kind from the game's own type, and SCHEDULED reaches the default branch and
	 * becomes GAME_SCHEDULED.
	 */
	public ScheduleRow(ScheduleGame game) {
		this.game = game;
		switch (game.type) {
		case FINAL: type = Type.GAME_FINAL; break;
		case BYE: type = Type.GAME_BYE; break;
		default: type = Type.GAME_SCHEDULED; break;
		}
	}
}
