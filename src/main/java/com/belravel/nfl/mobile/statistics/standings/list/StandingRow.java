/*
 * Holds one row for StandingAdapter: each constructor sets just one of the three references and
 * the matching type, leaving the other two null, so readers must check type before using a field.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;

public class StandingRow {
	
	public enum Type {
		DIVISION,
		CONFERENCE,
		STANDING
	}
	
	public Division division;
	public Conference conference;
	public Standing standing;
	public Type type;
	
	public StandingRow(Division division) {
		this.division = division;
		type = Type.DIVISION;
	}
	
	public StandingRow(Conference conference) {
		this.conference = conference;
		type = Type.CONFERENCE;
	}
	
	public StandingRow(Standing standing) {
		this.standing = standing;
		type = Type.STANDING;
	}
}
