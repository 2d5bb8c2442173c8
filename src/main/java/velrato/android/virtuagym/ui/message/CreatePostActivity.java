/*
 * Launches a plain screen titled with the post string; createIntent builds its intent through the
 * PlainScreenActivity helper with this class.
 */
package velrato.android.virtuagym.ui.message;

import android.content.Context;
import android.content.Intent;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainScreenActivity;

/**
 * Writes a new post. A plain screen here.
 */
public class CreatePostActivity extends PlainScreenActivity {

    public static Intent createIntent(Context context) {
        return createIntent(context, CreatePostActivity.class, R.string.home_fab_post);
    }
}
