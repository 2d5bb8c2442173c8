package velrato.android.common.structure.data.api.request;

/**
 * A request to the API addressed by its URL alone; the loader sends it as a GET.
 */
public abstract class ApiUrlRequest {

    /**
     * The path of the request, relative to the API's base URL.
     */
    protected abstract String getUrl();

    public final String url() {
        return getUrl();
    }
}
