package velrato.android.common.structure.data.api.request;

import org.json.JSONObject;

/**
 * A request that carries a JSON body; the loader sends it as a POST.
 */
public abstract class JsonBodyRequest extends ApiUrlRequest {

    protected abstract JSONObject getBody();

    public final JSONObject body() {
        return getBody();
    }
}
