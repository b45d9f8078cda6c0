/*
 * TaskNode is one link of a task chain. start() gives its runner a single Runnable that runs the
 * node's tasks in order and stops on cancellation or on the first Exception, which is recorded in
 * the state. It then starts the next node, so each node's work begins only after the previous
 * node's work ends. Once started is set, addTask and setNext are ignored and start returns at
 * once.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

import java.util.ArrayList;
import java.util.List;

public class TaskNode {

    final TaskRunner runner;
    final TaskState state;
    TaskNode next;
    volatile boolean started;
    final List<Runnable> tasks;

    public TaskNode(TaskRunner runner) {
        this(runner, null);
    }

    public TaskNode(TaskRunner runner, TaskState state) {
        this.tasks = new ArrayList<Runnable>();
        this.runner = runner;
        // A null state gets a private TaskState, so a lone node can still be cancelled and can
        // still record failures.
        this.state = state == null ? new TaskState() : state;
        started = false;
    }

    public void addTask(Runnable task) {
        if (started) {
            return;
        }
        tasks.add(task);
    }
    
    public void setNext(TaskNode node) {
        if (started) {
            return;
        }
        this.next = node;
    }

    /**
     * Marks the shared state, disposes this node's runner, then recurses down the list; for pool
     * runners, disposing shuts the pool down.
     */
    public void cancel() {
        this.state.cancel();
        this.runner.dispose();
        TaskNode next = this.next;
        if (next != null) {
            next.cancel();
        }
    }

    public TaskState getState() {
        return state;
    }

    public void start() {
        // A node that has already started, or whose state is cancelled, does nothing.
        if (started || state.isCancelled()) {
            return;
        }

        started = true;

        Runnable task = new Runnable() {

            @Override
            public void run() {
                for(Runnable r: tasks) {
                    if (state.isCancelled()) {
                        return;
                    }

                    // Only Exception is caught; an Error thrown by a task escapes on the runner's
                    // thread without being recorded.
                    try {
                        r.run();
                    } catch (Exception e) {
                        state.fail(e);
                        return;
                    }
                }

                // A cancel during the last task still stops the hand-off to the next node.
                if (state.isCancelled()) {
                    return;
                }

                // next is read when the node's tasks finish, so a node added by setNext before
                // start is picked up.
                TaskNode nextNode = next;
                if (nextNode != null) {
                    nextNode.start();
                }
            }
        };

        runner.execute(task);
    }
}
