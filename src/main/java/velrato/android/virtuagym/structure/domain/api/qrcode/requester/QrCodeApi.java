/*
 * Posts a JSON body to the relative path "qrcode" through ApiLoader.load and returns the resulting
 * Observable.
 */
package velrato.android.virtuagym.structure.domain.api.qrcode.requester;

import org.json.JSONObject;

import rx.Observable;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.request.JsonBodyRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Sends a scanned QR code's text to the API.
 */
public class QrCodeApi extends ApiLoader {

    /**
     * The body is captured by the anonymous request and returned from getBody as is; nothing here
     * copies it.
     */
    public Observable<ApiResponse> post(final JSONObject body) {
        return load(new JsonBodyRequest() {
            @Override
            protected String getUrl() {
                return "qrcode";
            }

            @Override
            protected JSONObject getBody() {
                return body;
            }
        });
    }
}
