package velrato.android.common.structure.data.error;

import rx.functions.Action1;
import velrato.android.common.structure.data.logging.ErrorLogger;

/**
 * The error callback of a subscription whose failure only needs to be logged.
 */
public class ErrorHandler implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        ErrorLogger.log(throwable);
    }
}
