/*
 * Base request holding URL, method and numeric type; subclasses supply the body and build the
 * matching response.
 */
package unnamed;

public abstract class ApiRequest {
    protected String url;

    protected String body;

    protected String method;

    protected int requestType = -1;

    public abstract String getBody();

    public abstract BaseApiResponse createResponse(String rawResponse);

    public ApiRequest(int requestType) {
        this.requestType = requestType;
    }
}
