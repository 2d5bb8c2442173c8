/*
 * Performs HTTP calls to the API. load defers send until subscription; send opens a connection to
 * the base URL plus the request path, posts the body of JSON requests, then reads the status and
 * body; read drains a stream as UTF-8 text. I/O failures become errors, while HTTP error statuses
 * still come back as responses.
 */
package velrato.android.common.structure.data.api.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.data.api.error.ApiResponseException;
import velrato.android.common.structure.data.api.request.ApiUrlRequest;
import velrato.android.common.structure.data.api.request.JsonBodyRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;

/**
 * Sends requests to the app's API: a URL-only request as a GET, a JSON body request as a POST.
 */
public class ApiLoader {

    /**
     * The system property that holds the API's base URL.
     */
    public static final String BASE_URL_PROPERTY = "api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public ApiLoader() {
    }

    public static String getBaseUrl() {
        // Read on every call, so a property set at runtime applies to the next request.
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Emits the API's answer, whatever its status; an error carrying an ApiResponseException when
     * the API can't be reached.
     */
    public Observable<ApiResponse> load(final ApiUrlRequest request) {
        return Observable.fromCallable(new Callable<ApiResponse>() {
            @Override
            public ApiResponse call() {
                try {
                    return send(request);
                } catch (IOException e) {
                    // Status 0 with a null body stands for an answer that never arrived, distinct
                    // from any HTTP status, and the IOException stays as the cause.
                    throw new ApiResponseException(new ApiResponse(0, null), e);
                }
            }
        });
    }

    private ApiResponse send(ApiUrlRequest request) throws IOException {
        // Plain concatenation, so the base must end with a slash when a path starts without one,
        // as the banner path does.
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + request.url()).openConnection();
        try {
            if (request instanceof JsonBodyRequest) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(String.valueOf(((JsonBodyRequest) request).body()).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body in the error stream, and getInputStream
            // would throw there; the error stream may be null, which the next line handles.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new ApiResponse(status, in == null ? null : read(in));
        } finally {
            // Also runs when reading fails, so the connection is released before the IOException
            // reaches load.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
