package velrato.android.virtuagym;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import velrato.android.virtuagym.db.Database;

/**
 * Reads the app's QR codes: links whose path holds a type segment ("activity", "plan" or
 * "lfconnect") followed by the numeric id, e.g. https://club.example/qr/activity/12.
 */
public final class QrCodeParser {

    private static final List<String> TYPES = Arrays.asList("activity", "plan", "lfconnect");

    private QrCodeParser() {
    }

    /**
     * Emits the code's type, id (0 when the code has none) and url, or null for text that is no
     * known code.
     */
    public static Observable<ScanResult> parse(Database database, String text) {
        List<String> segments = Uri.parse(text).getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            if (TYPES.contains(segments.get(i))) {
                long id = 0;
                if (i + 1 < segments.size() && segments.get(i + 1).matches("\\d{1,18}")) {
                    id = Long.parseLong(segments.get(i + 1));
                }
                return Observable.just(new ScanResult(segments.get(i), id, text));
            }
        }
        return Observable.just(null);
    }

    public static final class ScanResult {

        public final String type;
        public final long id;
        public final String url;

        ScanResult(String type, long id, String url) {
            this.type = type;
            this.id = id;
            this.url = url;
        }

        @Override
        public String toString() {
            return type + " " + id + " " + url;
        }
    }
}
