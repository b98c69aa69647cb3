/*
 * Fills the tickets screen. It reads the ticket office phone number from the bundled
 * tickets_config XML and wires the purchase and call buttons. Only when DOWNLOAD_IMAGE is true
 * does it ask ImageCache for the feature image, which onImageRetreived then places in the image
 * view. Purchase opens the buy-tickets URL in WebActivity; call opens the dialer.
 */
package com.belravel.nfl.mobile.tickets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.web.WebActivity;

/**
 * The tickets page: a feature image (downloaded when DOWNLOAD_IMAGE), buying tickets on the web and
 * calling the ticket office
 */
public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	/**
	 * False by default, so no image request is made unless this is set before populateViews runs.
	 */
	public static boolean DOWNLOAD_IMAGE = false;
	
	private View buttonPurchase;
	private View buttonCall;
	
	private String phone;
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.tickets_activity);
		
		// Read from the raw resource on each populateViews call, taking the text of its Phone
		// child.
		phone = NodeFactory.nodeFromRawXmlResource(this, R.raw.tickets_config).getTextForChild("Phone");
		
		buttonPurchase = findViewById(R.id.tickets_activity_button_purchase);
		buttonPurchase.setOnClickListener(this);
		buttonCall = findViewById(R.id.tickets_activity_button_call);
		buttonCall.setOnClickListener(this);
		
		if(DOWNLOAD_IMAGE)
		{
			// The mdpi URL is used when BaseConfig.isMDPI is set.
			String url = getResources().getString(BaseConfig.isMDPI ? R.string.url_tickets_feature_image_mdpi : R.string.url_tickets_feature_image);
			ImageCache.retreiveImage(mainHandler, url, this, null);
		}
	}
	
	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle("Tickets");
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		format.formatImageView(this, R.id.tickets_activity_image, image);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(buttonPurchase))
		{
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("Web activity extra title", "Buy Tickets");
			i.putExtra("Web activity extra url", getResources().getString(R.string.url_buy_tickets));
			i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_tickets));
			// No minor analytics resource is given, so an empty string is passed.
			i.putExtra("Web activity extra analytics minor res", "");
			super.startActivity(i);
		}
		else if(v.equals(buttonCall))
		{
			// ACTION_DIAL only opens the dialer with the number filled in; the user places the
			// call.
			super.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
		
		// Runs for every click, after either button's own action, so the superclass sees the two
		// buttons too.
		super.onClick(v);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_tickets_feature;
	}
}
