// Stands in for Android starting the app's process, which Robolectric does not do on its own: the app's
// own application class, with the host's part done before it starts (see Host).
package stubs.host;

import lock_app.kas.com.au.kas_manager_app.KasApplication;

public class HostApplication extends KasApplication {
    @Override
    public void onCreate() {
        Host.prepare(this);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Host.destroyServices();
        super.onTerminate();
    }
}
