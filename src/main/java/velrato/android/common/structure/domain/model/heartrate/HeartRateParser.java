package velrato.android.common.structure.domain.model.heartrate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns heart rates into a JSON array string and back.
 */
public class HeartRateParser {

    public static String serialize(List<HeartRate> heartRates) {
        return new Gson().toJson(heartRates);
    }

    public static List<HeartRate> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<List<HeartRate>>() { }.getType());
    }
}
