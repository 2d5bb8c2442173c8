/*
 * Looks up string resources by id through an injected Context, for code that holds no view or
 * activity.
 */
package velrato.android.common.structure.presentation.resource;

import android.content.Context;

import javax.inject.Inject;

/**
 * Resolves string resources outside of views.
 */
public class StringResolver {

    private final Context context;

    @Inject
    public StringResolver(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
