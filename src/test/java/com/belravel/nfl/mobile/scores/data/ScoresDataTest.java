/*
 * Parses one inline scores document with ScoresData and checks the week label, the number of days,
 * the first game's id, team and possession fields, a missing line and an empty day.
 */
package com.belravel.nfl.mobile.scores.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.belravel.common.android.xml.NodeFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoresDataTest
{
	@Test
	public void parsesDaysAndGamesWithPossessionAndMissingValues()
	{
		// The first Day holds one Game in which only HomeTeam carries Poss="True"; the second Day
		// is self-closing and has no Game elements.
		ScoresData data = new ScoresData(NodeFactory.nodeFromString(
			"<Scores><YinzNode Carrier=\"U\" InHomeMarket=\"\" InVenue=\"false\"/><Week>Week 1</Week>"
			+ "<Day Name=\"Monday, September 13\">"
			+ "<Game Id=\"2010091301\"><Line1>Final</Line1>"
			+ "<AwayTeam TriCode=\"BAL\" Score=\"10\" Record=\"1-0\"/><HomeTeam TriCode=\"NYJ\" Score=\"9\" Record=\"0-1\" Poss=\"True\"/></Game>"
			+ "</Day><Day Name=\"Sunday, September 19\"/></Scores>"));

		assertEquals("Week 1", data.week);
		assertEquals(2, data.size());
		Game game = data.get(0).get(0);
		assertEquals("2010091301", game.game_id);
		assertEquals("NYJ", game.home_team.triCode);
		// Possession is read per team, so the AwayTeam, which has no Poss attribute, must come out
		// false.
		assertTrue(game.home_team.poss);
		assertFalse(game.away_team.poss);
		// The Game has no Line2 element, so the test expects an empty string rather than null.
		assertEquals("", game.line2);
		// The empty Day is still kept as a day of size zero, which is why size() above counts 2.
		assertEquals(0, data.get(1).size());
	}
}
