/*
 * Stands in for the phone that hosts the app under Robolectric: before the app's own App.onCreate runs,
 * it does what a phone and its network would have done already (see Host.prepare). The application
 * itself is the app's App, run whole.
 */
package stubs.host;

import cn.com.raltetro.jjh.app.App;

public class HostApp extends App {

	@Override
	public void onCreate() {
		Host.prepare(this);
		super.onCreate();
	}
}
