package velrato.android.common.structure.data.api.error;

import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * The error of a request that got no usable answer; response holds what there was.
 */
public class ApiResponseException extends RuntimeException {

    public final ApiResponse response;

    public ApiResponseException(ApiResponse response, Throwable cause) {
        super(cause);
        this.response = response;
    }
}
