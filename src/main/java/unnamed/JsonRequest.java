/*
 * Base for JSON requests; the two-argument form also fixes the HTTP method.
 */
package unnamed;

public abstract class JsonRequest extends ApiRequest {

    public JsonRequest(int requestType, String method) {
        super(2);
        super.method = method;
    }

    public JsonRequest(int requestType) {
        super(requestType);
    }
}
