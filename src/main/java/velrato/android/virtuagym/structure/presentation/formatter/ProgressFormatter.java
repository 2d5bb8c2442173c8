package velrato.android.virtuagym.structure.presentation.formatter;

import javax.inject.Inject;

/**
 * Formats a progress in percent, e.g. 45 gives "45%".
 */
public class ProgressFormatter {

    @Inject
    public ProgressFormatter() {
    }

    public String format(int progress) {
        return progress + "%";
    }
}
