package velrato.android.virtuagym.club.ui.clubSchedule;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainPageFragment;

/**
 * The club's class schedule. A plain page here.
 */
public class ClubSchedule extends PlainPageFragment {

    public ClubSchedule() {
        super(R.string.home_fab_book_class);
    }
}
