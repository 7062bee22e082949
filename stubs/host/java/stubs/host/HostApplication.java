package stubs.host;

import lock_app.kas.com.au.kas_manager_app.KasApplication;

/** The app's own application class, with the host's part done before it starts (see Host). */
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
