package unnamed;

/**
 * Session manager which always reports itself as logged in.
 * It shares the singleton instance field of SessionManager.
 * @see SessionManager
 */
public final class AlwaysAvailable extends SessionManager {

    static {
        // Installs this class as the shared SessionManager instance only if no instance was set
        // earlier.
        if (instance == null) {
            instance = new AlwaysAvailable();
        }
    }

    public static AlwaysAvailable getInstance2() {
        if (instance == null) {
            instance = new AlwaysAvailable();
        }
        return (AlwaysAvailable) instance;
    }

    private AlwaysAvailable() {
        new Object();
    }

    public static void initialize() {
        if (instance == null) {
            instance = new AlwaysAvailable();
        }
    }

    @Override
    public final boolean checkLogin() {
        // Login is always reported as valid, whatever the session state.
        return true;
    }

}
