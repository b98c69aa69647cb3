/*
 * Application subclass that loads the static configuration when the class is first initialized,
 * and reloads both the static and the context-based configuration whenever loadConfig is called.
 */
package com.belravel.nfl.mobile.application;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.util.config.Config;

public class NFLMobileApplication extends BaseApplication
{
	//load static configs
		static{
			Config.loadStaticConfig();
			DLog.v("Calling laodStaticConfig() staticaly in NFLApplication");
		}

		@Override
		public void onCreate() 
		{
			super.onCreate();
		}

		//for dynamic loading
		@Override
		public void loadConfig() {
			DLog.v("Calling laodConfig()in NFLApplication");
			Config.loadStaticConfig();
			Config.loadContextConfig(this);
		}
}
