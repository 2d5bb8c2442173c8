/*
 * Returns the club's stored primary colour, or the app's home primary resource colour when none is
 * stored.
 */
package velrato.android.common.structure.domain.branding;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import velrato.android.common.VelratoAppBase;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * The branding colours: the club's stored colour, else the app's own.
 */
public class ColorProvider {

    public static final String PRIMARY_COLOR = "club.primary_color";

    private final Context context;

    public ColorProvider(Context context) {
        this.context = context;
    }

    public int getPrimaryColor() {
        // Reads the static preferences, so the app class must have run onCreate first; the
        // fallback resource is resolved on every call.
        return VelratoAppBase.prefs.getInt(PRIMARY_COLOR, ContextCompat.getColor(context, R.color.home_primary));
    }
}
