/*
 * Holds one process-wide application Context in a lazily built singleton. init must precede
 * getInstance, which throws until then, and release clears both.
 */
package net.valvarex.toolkit.common;

import android.content.Context;

public class AppContext {

	public Context mContext;

	public AppContext(Context context) {
		mContext = context.getApplicationContext();
	}

	public volatile static AppContext instance;


	static public void init(Context context) {
		if (instance == null) {
			synchronized (AppContext.class) {
				// Checked again under the lock so racing threads create only one instance. Later
				// init calls are ignored.
				if (instance == null) {
					instance = new AppContext(context);
				}
			}
		}
	}

	static public AppContext getInstance() {
		if (instance == null) {
			throw new RuntimeException("AppContext还未初始化");
		}
		return instance;
	}

	static public boolean isInitialized() {
		return instance != null;
	}

    public Context getContext() {
        return mContext;
    }

	static public void release() {
		if (instance != null) {
			instance.mContext = null;
		}
		instance = null;
	}

}
