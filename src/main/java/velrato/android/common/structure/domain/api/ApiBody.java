package velrato.android.common.structure.domain.api;

import org.json.JSONObject;

/**
 * The JSON body of an API request.
 */
public class ApiBody extends JSONObject {
}
