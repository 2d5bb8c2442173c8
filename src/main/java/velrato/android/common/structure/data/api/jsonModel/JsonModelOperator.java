/*
 * Converts a list of JSON models into domain models one by one, keeping their order, for use as a
 * map step in an Rx chain.
 */
package velrato.android.common.structure.data.api.jsonModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Maps a list of json models through a mapper.
 */
public class JsonModelOperator<J, M> implements Func1<List<J>, List<M>> {

    private final Func1<J, M> mapper;

    public JsonModelOperator(Func1<J, M> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<M> call(List<J> jsonModels) {
        List<M> models = new ArrayList<>();
        // A null input list yields an empty list rather than null.
        if (jsonModels != null) {
            for (J jsonModel : jsonModels) {
                models.add(mapper.call(jsonModel));
            }
        }
        return models;
    }
}
