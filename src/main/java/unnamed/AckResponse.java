/*
 * Base for responses carrying an acknowledgement code and error message, both set by subclass
 * parsing.
 */
package unnamed;

public abstract class AckResponse extends BaseApiResponse {

    protected int ackCode;

    protected String errorMessage;

    public AckResponse(JsonRequest request, String responseStr) {
        super(request, responseStr);
    }

    /**
     * @return the ackCode
     */
    public final int getAckCode() {
        return ackCode;
    }

}
