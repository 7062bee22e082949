/*
 * Body-less request of type 5 for a gateway; method and URL come from the server API by type and
 * gateway name, and stay null when no API is set.
 */
package unnamed;

public final class GatewayRequest extends JsonRequest {
    private GatewayDevice gateway;

    public GatewayRequest(GatewayDevice gateway) {
        super(5);
        this.gateway = gateway;
        ServerApi api = ServerApiHolder.getInstance().serverApi;
        if(api == null)
            return;

        super.method = api.getMethodName(this.requestType);
        this.url = api.getUrl(this.requestType, gateway.getNameText());
    }

    @Override
    public final BaseApiResponse createResponse(String rawJson) {
        return new SimpleResponse(this, gateway, rawJson);
    }

    @Override
    public final String getBody() {
        return null;
    }
}
