package velrato.android.common.structure.presentation.progresstracker.graph.model;

/**
 * The log of a progress graph's entries.
 */
public class ProgressLog {
}
