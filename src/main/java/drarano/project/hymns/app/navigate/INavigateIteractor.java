package drarano.project.hymns.app.navigate;

/**
 * Interface for presenter can access action on itercator
 */
public interface INavigateIteractor {

}
