package drarano.project.hymns.app.navigate;

/**
 * Handle for all custom logic
 *    Ex : retrive Data, do aditional stuff with data
 */
public class NavigateIteractor implements INavigateIteractor {
}
