package velrato.android.common.structure.presentation.progresstracker.graph.model;

/**
 * One measured value of a progress graph.
 */
public class ProgressEntry {

    public final float value;

    public ProgressEntry(float value) {
        this.value = value;
    }
}
