package jp.co.fennevo.reserve.library.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Holds the last result and the task to run. setTask must be called before loadInBackground()
 * runs, or the task
 * call throws NullPointerException.
 */
public class TaskLoader<T> extends AsyncTaskLoader<T> {

    public static final String TAG = "b";

    /**
     * the last data handed to this loader
     */
    private T result;

    /**
     * the task that needs to be run
     */
    private BackgroundTask<T> task;

    private String path;

    public TaskLoader(Context context) {
        super(context);
    }

    public TaskLoader(Context context, String path) {
        super(context);
        this.path = path;
    }



    /**
     * runs the task, passing the path when one is set
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public T loadInBackground() {
        // The path constructor selects the path variant of the task; otherwise the no-argument
        // variant runs.
        if (path != null) {
            return task.handlerTaskInBackground(path);
        } else {
            return task.handlerTaskInBackground();
        }
    }


    /**
     * stores the given data
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void onCanceled(final T data) {
        super.onCanceled(data);

        // store the data
        setResult(data);
    }


    /**
     * will store the given data so that the instance
     *
     * @param data
     */
    protected void setResult(final T data) {
        this.result = data;
    }

    /**
     * Set a task instead of using a constructor so the Loader can be used inside a LoaderManager
     *
     * @param task
     */
    public void setTask(BackgroundTask task) {
        this.task = task;
    }


    /**
     * stores the data and passes it on while the loader is started
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void deliverResult(final T data) {

        if (isReset() && data != null) {
            // store the data
            setResult(data);
        }

        // This overwrites even with null, so null data clears the stored result.
        result = data;

        // pass the data on only in this state
        if (isStarted()) {
            super.deliverResult(data);
        }

        // if the data is new (not !=null) then store it
        if (data != null) {
            setResult(data);
        }

    }

    /**
     * clears the stored data after the super call and onStopLoading()
     * <p/>
     * {@inheritDoc}
     */
    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        // if the instance contains some results, drop them
        if (result != null) {
            setResult(result);
            // After onStopLoading() runs, the stored result is always null when onReset() returns.
            result = null;
        }
    }


    /**
     * delivers stored data at once and loads again if needed
     * <p/>
     * {@inheritDoc}
     */
    @Override
    protected void onStartLoading() {
        // A stored result is handed to deliverResult first; forceLoad() then also runs when nothing is stored yet.
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
