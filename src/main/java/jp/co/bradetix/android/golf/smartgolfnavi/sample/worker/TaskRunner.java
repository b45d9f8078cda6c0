/*
 * Decides where a task runs: execute runs it or schedules it, and dispose releases whatever the
 * runner holds.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

public interface TaskRunner {

    public void execute(Runnable task);

    public void dispose();

}
