package unnamed;

/**
 * The handler to receive responses.
 */
public interface ResponseListener {
    /**
     * Called with a response for a device.
     */
    void onResponse(AbstractDevice device);

    /**
     * Called with a response for a gateway.
     */
    void onResponse(GatewayDevice gateway);
}
