/*
 * createIntent turns the title resource into text and stores it as an extra. onCreate sets that
 * extra as the window title. It then lists every other extra as "key: value" lines in a padded
 * TextView that serves as the whole content view.
 */
package velrato.android.virtuagym.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import velrato.android.common.ui.BaseActivity;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * A plain screen for a part of the app not built here: shows its title and what it was asked.
 */
public class PlainScreenActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";

    /**
     * The screen parameter lets a subclass be launched; callers add further extras to the returned
     * intent, and those extras are what gets listed.
     */
    public static Intent createIntent(Context context, Class<? extends PlainScreenActivity> screen, int title) {
        return new Intent(context, screen).putExtra(EXTRA_TITLE, context.getString(title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        if (extras != null) {
            // An intent without the title extra sets a null title.
            setTitle(extras.getString(EXTRA_TITLE));
            for (String key : extras.keySet()) {
                // The title is left out of the list because it already shows as the window title.
                // Example: extras title="Scan", code=5 give the text "code: 5" and a newline.
                if (!key.equals(EXTRA_TITLE)) {
                    text.append(key).append(": ").append(extras.get(key)).append('\n');
                }
            }
        }
        TextView view = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_tooltip_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        setContentView(view);
    }
}
