/*
 * Checks that web screens load the expected page and title. The cases are the SPONSOR and WEBSITE
 * items of the outside-only menu, the sixth row of the second submenu, and a FLASH_VIDEO item
 * built from inline XML. page finishes each load by calling the WebViewClient's onPageFinished
 * itself, because Robolectric's WebView does not load pages. It then returns the title and the URL
 * as one string for a single comparison.
 */
package com.belravel.nfl.mobile.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.App;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.facebook.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebTest
{
	/** The page the web screen loads, once loaded (its spinner gone), and the title it shows. */
	private static String page(Activity web) throws Exception
	{
		WebView webView = (WebView) web.findViewById(R.id.web_activity_web);
		ShadowWebView view = shadowOf(webView);
		View spinner = ((YinzMenuActivity) web).superFindViewById(R.id.yinz_menu_activity_frame_spinner);
		// The spinner must be showing before the load finishes and gone after onPageFinished.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		view.getWebViewClient().onPageFinished(webView, view.getLastLoadedUrl());
		App.settle();
		assertEquals(View.GONE, spinner.getVisibility());
		// The second text on the screen is taken as the title.
		return App.texts(web).get(1) + " " + view.getLastLoadedUrl();
	}

	@Test
	public void sponsorWebsiteAndSubMenuSiteShowTheirPages() throws Exception
	{
		YinzMenuActivity home = (YinzMenuActivity) App.launch();
		// n counts the web items clicked so far, so the first is checked against the sponsor page
		// and the second against the site.
		int n = 0;
		for(Node item : NodeFactory.nodeFromRawXmlResource(home, R.raw.navigation_menu_outside_only).getChildrenWithName("Item"))
			if(item.getAttributeWithName("Type").matches("SPONSOR|WEBSITE"))
			{
				home.navigationItemClicked(new NavigationMenuEntry(item, "web" + n++));
				Activity web = App.follow();
				// n has already been incremented in the entry's name, so n == 1 marks the first
				// web item.
				assertEquals(n == 1 ? "Sponsor http://test.sponsor.example/team/77777/sections" : "Jets.com http://www.newyorkjets.com/", page(web));
			}

		View menu = home.superFindViewById(R.id.yinz_menu_activity_menu);
		menu.findViewById(R.id.navigation_menu_button_toggle).performClick();
		menu.findViewById(R.id.navigation_menu_button_10).performClick();
		Activity more = App.follow();
		ListView list = (ListView) more.findViewById(R.id.list);
		// Row 5, the sixth row, opens the site; the position is also passed as the id.
		list.performItemClick(null, 5, 5);
		assertEquals("NewYorkJets.com http://www.newyorkjets.com/", page(App.follow()));
	}

	@Test
	public void theFlashVideoPagePlaysItsStreamInTheBundledPlayer() throws Exception
	{
		Activity home = App.launch();
		Node item = NodeFactory.nodeFromString("<Item Type=\"FLASH_VIDEO\"><Title>Jets Live</Title><AltName>Jets Live</AltName>"
				+ "<Url>rtmp://localhost/live/jets_pregame</Url></Item>");
		// SubMenuEntry turns the item into an Intent. The screen is expected to load the bundled
		// player page with the stream as src, a numeric height and width, and autoPlay.
		Activity flash = App.start(new SubMenuActivity.SubMenuEntry(item).getIntent(home));
		String url = shadowOf((WebView) flash.findViewById(R.id.rtmp_activity_web)).getLastLoadedUrl();
		assertTrue(url, url.matches("file:///android_asset/media/strobe_media_playback\\.swf\\?src=rtmp://localhost/live/jets_pregame&height=\\d+&width=\\d+&autoPlay=true"));
	}
}
