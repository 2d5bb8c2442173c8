package velrato.android.common.structure.domain.model.activitydefinition;

/**
 * An activity the club offers, as stored in the local database.
 */
public class ActivityDefinition {

    public int id;
}
