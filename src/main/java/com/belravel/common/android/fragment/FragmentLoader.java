/*
 * Fetches an XML document for a LoadingFragment, either over HTTP or from a canned app resource,
 * and hands the parsed tree back to that fragment. dispatchLoad and refresh build the address,
 * then load runs loadSync on a new thread; on success loadSync calls the wrapper's loadCallback on
 * that worker thread and posts populateCallback to the UI thread. The loading flag is set before a
 * load and cleared on every outcome, so refresh can skip requests while one is running. Subclasses
 * override the protected getters to choose the URL, string resource, id and canned resource.
 */
package com.belravel.common.android.fragment;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * Fragment Loader
 */
public class FragmentLoader
{

	public static enum LoaderType
	{
		HIGHLIGHTS, DRIVES, CAMERAS, MEDIA, NEWS, PLAYS
	}

	private LoadingFragment parent_fragment;
	private LoaderType loader_type;
	private boolean pageLoadMode;
	private boolean loading;

	public FragmentLoader(LoaderType ltype, LoadingFragment parent)
	{
		this.loader_type = ltype;
		this.parent_fragment = parent;
	}

	/**
	 * Returning null makes buildLoadingUrl build the address from BASE_URL, the getLoadingPath
	 * string resource and the optional id.
	 */
	protected String getLoadingUrl()
	{
		return null;
	}

	protected int getLoadingPath()
	{
		return 0;
	}

	protected String getLoadingId()
	{
		return null;
	}

	protected boolean loadRequired()
	{
		return true;
	}

	protected boolean usesSimpleRefresh()
	{
		return true;
	}

	/**
	 * Zero means no canned resource; any non-zero value makes cannedEnabled true.
	 */
	protected int getCannedLoadingId()
	{
		return 0;
	}

	protected boolean cannedEnabled()
	{
		return getCannedLoadingId() != 0;
	}

	/**
	 * Canned mode wins first, then an explicit URL, then the built path; with a canned id of 42
	 * the result is "42", which loadSync later turns back into a resource id with Integer.valueOf.
	 */
	private String buildLoadingUrl()
	{
		String ret = getLoadingUrl();
		if (BaseConfig.CANNED && this.cannedEnabled())
		{
			ret = String.valueOf(getCannedLoadingId());
		}
		else if (ret == null)
		{
			ret = BaseConfig.BASE_URL + buildLoadingPath();
		}
		return ret;
	}

	private String buildLoadingPath()
	{
		// getLoadingPath must name a real string resource when this path is used; getString with
		// the default 0 throws Resources.NotFoundException.
		String ret = parent_fragment.getResources().getString(getLoadingPath());
		String id = getLoadingId();
		if (id != null)
			ret = ret + id;
		return ret;
	}

	public void dispatchLoad()
	{
		if (!this.loadRequired())
		{
			// Even with no load to run, populate is posted to the UI thread, so the fragment is
			// populated on the same thread as after a real load.
			this.parent_fragment.postOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					parent_fragment.populate(loader_type);
				}
			});
		}
		else
		{
			loading = true;
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				@Override
				public void populateCallback()
				{
					parent_fragment.populate(loader_type);
				}

				@Override
				public void loadCallback(Node n)
				{
					parent_fragment.loadWithNode(loader_type, n);
				}
			}, pageLoadMode, true, true);
		}
	}

	/**
	 * In canned mode the resource id itself is passed as the url string; otherwise the string
	 * resource is appended to BASE_URL.
	 */
	protected void loadWithPath(int path, LoadFunctionWrapper lfw, boolean use_analytics, boolean popup_error, boolean useSpinner)
	{
		if (BaseConfig.CANNED)
		{
			load(String.valueOf(path), lfw, use_analytics, popup_error, useSpinner);
		}
		else
		{
			load(BaseConfig.BASE_URL + parent_fragment.getResources().getString(path), lfw, use_analytics, popup_error, useSpinner);
		}
	}

	/**
	 * Returns at once; loadCallback then runs on the new thread and populateCallback on the UI
	 * thread.
	 */
	protected void load(final String url, final LoadFunctionWrapper lfw, final boolean use_analytics, final boolean popup_error, final boolean useSpinner)
	{

		Thread load_thread = new Thread() {
			@Override
			public void run()
			{

				loadSync(url, lfw, use_analytics, popup_error, useSpinner);

			}
		};
		load_thread.start();
	}

	protected void loadSync(final String url, final LoadFunctionWrapper lfw, final boolean use_analytics, final boolean popup_error, final boolean useSpinner)
	{

		if (useSpinner)
		{
			parent_fragment.postOnUiThread(new Runnable() {
				public void run()
				{
				}
			});
		}

		Connection conn;
		// In canned mode url must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		if (BaseConfig.CANNED && cannedEnabled())
		{
			conn = ConnectionFactory.openResource(parent_fragment.getActivity(), Integer.valueOf(url));
		}
		else
		{
			conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, 30000, 30000);
		}

		if (useSpinner)
		{
			parent_fragment.postOnUiThread(new Runnable() {
				public void run()
				{
				}
			});
		}

		// Only status 200 with a body counts as success; any other code is passed on to
		// serverError as it came.
		if (conn.code == 200 && conn.data != null)
		{

			Node dataNode = NodeFactory.nodeFromBytes(conn.data);

			// A well-formed response without a YinzNode child is reported as error code 101, not
			// as an HTTP code.
			if (!dataNode.hasChildWithName("YinzNode"))
			{
				serverError(101, use_analytics, popup_error);
				loading = false;
			}
			else
			{
				Node yinzNode = dataNode.getChildWithName("YinzNode");

				BaseConfig.setInVenue(yinzNode.getBooleanAttributeWithName("InVenue"));

				// loadCallback runs on the worker thread, so the fragment should only prepare data
				// here and touch views in populateCallback, which is posted afterwards.
				lfw.loadCallback(dataNode);
				loading = false;
				if (AnalyticsManager.ANALYTICS_ENABLED && use_analytics)
					AnalyticsManager.loadedPageLoad(this.parent_fragment.getAnalyticsKeyFragLoad(), BaseConfig.inVenue());

				this.parent_fragment.postOnUiThread(lfw.populateRunnable);
			}

		}
		else
		{

			DLog.v("Error connecting to (" + url + ") [" + conn.code + "]");
			serverError(conn.code, use_analytics, popup_error);
			loading = false;

		}
	}

	protected abstract class LoadFunctionWrapper
	{
		/**
		 * Wraps populateCallback in a Runnable so loadSync can post it to the UI thread through
		 * postOnUiThread.
		 */
		public final Runnable populateRunnable = new Runnable() {
			@Override
			public void run()
			{
				populateCallback();
			}
		};

		public abstract void loadCallback(Node xml);

		public abstract void populateCallback();
	}

	/**
	 * Calls made while loading is true are dropped, not queued; a refresh uses no analytics and no
	 * spinner, and only popup_error is up to the caller.
	 */
	public void refresh(final boolean popup_error)
	{
		// When we refresh, if we are loading, ignore refreshes until the loads
		// are returned
		if (!loading)
		{
			loading = true;
			load(buildLoadingUrl(), new LoadFunctionWrapper() {
				@Override
				public void populateCallback()
				{
					// usesSimpleRefresh chooses whether a refresh reuses the normal load and
					// populate calls or the fragment's refresh-specific ones.
					if (usesSimpleRefresh())
					{
						parent_fragment.populate(loader_type);
					}
					else
					{
						parent_fragment.populateRefresh(loader_type);
					}
				}

				@Override
				public void loadCallback(Node n)
				{
					if (usesSimpleRefresh())
					{
						parent_fragment.loadWithNode(loader_type, n);
					}
					else
					{
						parent_fragment.loadRefreshWithNode(loader_type, n);
					}
				}
			}, false, popup_error, false);
		}

	}

	/**
	 * The same code drives both the popup and the analytics entry, for example 101 for a missing
	 * YinzNode or the HTTP status from the connection.
	 */
	protected void serverError(int errCode, boolean use_analytics, boolean popup_error)
	{

		if (popup_error)
		{
			Popup.popup(this.parent_fragment.getActivity(), Connection.errorPopupTitle(errCode), Connection.errorPopupMessage(errCode));
		}

		if (AnalyticsManager.ANALYTICS_ENABLED && use_analytics)
			AnalyticsManager.errorPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), String.valueOf(errCode));

	}

}
