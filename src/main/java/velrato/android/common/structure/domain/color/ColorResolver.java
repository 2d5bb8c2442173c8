/*
 * Looks up the primary colour resource through the injected context; no stored club value is
 * consulted, so the result is always that resource's colour.
 */
package velrato.android.common.structure.domain.color;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import javax.inject.Inject;

import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * Resolves the app's colours.
 */
public class ColorResolver {

    private final Context context;

    @Inject
    public ColorResolver(Context context) {
        this.context = context;
    }

    public int getPrimaryColor() {
        return ContextCompat.getColor(context, R.color.color_primary);
    }
}
