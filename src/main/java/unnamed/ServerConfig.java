package unnamed;

public final class ServerConfig {

    private static ServerConfig instance = new ServerConfig();

    /**
     * SaveLockRequest reads this at construction, so a later change affects only new requests.
     */
    public String serverUrl = "https://lock.example";

    public static ServerConfig getInstance() {
        return instance;
    }

    private ServerConfig() {
    }
}
