package velrato.android.virtuagym.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

import velrato.android.common.structure.presentation.permission.SurveyPermissionRequester;
import velrato.android.common.ui.BaseActivity;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolder;

/**
 * The app's main activity, with an action bar; it hosts the home screen's fragments. It is the
 * launcher: it shows the home screen in its content container, lets a fragment put its own
 * toolbar in place of the default one, and hands the camera permission answer to the requester.
 */
public class MainActivity extends BaseActivity implements ToolbarHost {

    public SurveyPermissionRequester permissionRequester;

    private Toolbar defaultToolbar;
    private Toolbar fragmentToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentLocator.forActivity(this).inject(this);
        permissionRequester.attach(this);
        setContentView(R.layout.activity_main);
        defaultToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        restoreDefaultToolbar();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new FrontPageFragmentsHolder(), FrontPageFragmentsHolder.class.getName())
                    .commit();
        }
    }

    @Override
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void setToolbar(Toolbar toolbar, boolean showHomeButton) {
        defaultToolbar.setVisibility(View.GONE);
        // A fragment's toolbar sits in its own bar, which takes room only while the toolbar is in use.
        fragmentToolbar = toolbar;
        ((View) toolbar.getParent()).setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeButton);
    }

    @Override
    public void removeToolbar() {
        if (fragmentToolbar != null) {
            ((View) fragmentToolbar.getParent()).setVisibility(View.GONE);
            fragmentToolbar = null;
        }
        setSupportActionBar(null);
    }

    @Override
    public void restoreDefaultToolbar() {
        defaultToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(defaultToolbar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }
}
