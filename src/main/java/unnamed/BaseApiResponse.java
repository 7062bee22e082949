/*
 * Base response keeping the request it answers and the raw response text, which getContent
 * returns.
 */
package unnamed;

public abstract class BaseApiResponse {

    protected ApiRequest request;

    private String content;

    public BaseApiResponse(ApiRequest request, String content) {
        this.request = request;
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

}
