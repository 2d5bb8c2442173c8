package velrato.android.virtuagym.ui;

import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * The home tab's page. A plain page here.
 */
public class LandingPage extends PlainPageFragment {

    public LandingPage() {
        super(R.string.menu_app_landingpage);
    }
}
