package jp.co.fennevo.reserve.library.loader;

/**
 * A interface for tasks whose result is returned by {@link TaskLoader}.
 */
public interface BackgroundTask<T> {
    /**
     * Runs the task.
     * results obtained in this method will be returned as Loader results.
     */
    public T handlerTaskInBackground();
    /**
     * Runs the task for the given path.
     * @param path path uri of File
     * results obtained in this method will be returned as Loader results.
     */
    public T handlerTaskInBackground(String path);
}
