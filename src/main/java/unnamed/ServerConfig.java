package unnamed;

public final class ServerConfig {

    private static ServerConfig instance = new ServerConfig();

    /**
     * SaveLockRequest reads this at construction, so a later change affects only new requests. The
     * -Dulock.server.url system property, read when this class loads, replaces the default.
     */
    public String serverUrl = System.getProperty("ulock.server.url", "https://lock.example");

    public static ServerConfig getInstance() {
        return instance;
    }

    private ServerConfig() {
    }
}
