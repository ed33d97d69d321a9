package unnamed;

/**
 * Superclass of the app's data models.
 */
public class BaseModel {
}
