package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainPageFragment;

/**
 * The notifications tab's page. A plain page here.
 */
public class NotificationCenterFragment extends PlainPageFragment {

    public NotificationCenterFragment() {
        super(R.string.frontpage_title_notifiation_center);
    }
}
