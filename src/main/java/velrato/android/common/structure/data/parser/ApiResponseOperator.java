package velrato.android.common.structure.data.parser;

import java.util.List;

import rx.functions.Func1;
import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Turns an API answer into the list of models its response class reads.
 */
public class ApiResponseOperator<M> implements Func1<ApiResponse, List<M>> {

    private final ApiResponseBase<?, M> response;

    public ApiResponseOperator(ApiResponseBase<?, M> response) {
        this.response = response;
    }

    @Override
    public List<M> call(ApiResponse apiResponse) {
        return response.parse(apiResponse);
    }
}
