package com.belravel.nfl.mobile.media.news;

import com.facebook.android.R;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;

/**
 * A news article: the story screen of BlogActivity (article id extra, LOADING_PATH_NEWS, canned news_1..7), counted as news
 */
public class NewsActivity extends BlogActivity
{
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_news;
	}
}
