package velrato.android.common.structure.data.parser;

import com.google.gson.Gson;

import java.util.List;

import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Reads an API answer's body as R and yields its list of M.
 */
public abstract class ApiResponseBase<R extends ApiResponseBase.Body<M>, M> {

    /**
     * The shape of a listing answer: {"result": [...]}.
     */
    public static class Body<M> {
        public List<M> result;
    }

    protected abstract Class<R> getResponseClass();

    public List<M> parse(ApiResponse response) {
        R body = new Gson().fromJson(response.body, getResponseClass());
        return body == null ? null : body.result;
    }
}
