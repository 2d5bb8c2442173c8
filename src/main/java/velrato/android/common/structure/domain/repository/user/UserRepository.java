package velrato.android.common.structure.domain.repository.user;

/**
 * The repository of the app's users.
 */
public class UserRepository {
}
