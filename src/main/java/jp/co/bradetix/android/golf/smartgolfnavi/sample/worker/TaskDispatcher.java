/*
 * TaskDispatcher builds a list of TaskNodes that share one TaskState. It starts with a node that
 * runs its tasks inline on whatever thread calls start(), then adds one node for each runOnLooper,
 * runOnPool or runOnMain call, each holding one task and its runner. then() adds a task to the
 * latest node. Nothing runs until getFirst().start() is called, and cancelling a node also cancels
 * every node after it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher {

    final TaskState state;
    ExecutorService pool;
    Looper looper;

    TaskNode first;
    TaskNode last;

    public TaskDispatcher() {
        pool = Executors.newCachedThreadPool();
        state = new TaskState();
        // This runner runs tasks synchronously on the thread that calls start on the first node.
        first = new TaskNode(new TaskRunner() {

            @Override
            public void execute(Runnable task) {
                task.run();
            }

            @Override
            public void dispose() {
            }
        } ,state);
        last = first;
    }

    private void append(TaskNode node) {
        last.setNext(node);
        last = node;
    }

    /**
     * The task joins the latest node, so it runs after that node's task on the same runner; before
     * any runOn call it goes to the inline first node.
     */
    public TaskDispatcher then(Runnable task) {
        last.addTask(task);
        return this;
    }

    public TaskNode getFirst() {
        return first;
    }

    public TaskState getState() {
        return state;
    }

    public TaskDispatcher runOnLooper(Runnable task) {
        // The looper is taken once, from the thread building the chain; if that thread has none,
        // Looper.prepare creates one, and later runOnLooper nodes reuse it.
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                Looper.prepare();
                looper = Looper.myLooper();
            }
        }
        TaskNode node = new TaskNode(new HandlerTaskRunner(looper), state);
        node.addTask(task);
        append(node);
        return this;
    }

    public TaskDispatcher runOnPool(Runnable task) {
        // Every pool node gets its own PoolTaskRunner over the same pool, so disposing any of them
        // shuts the pool down for all of them.
        TaskNode node = new TaskNode(new PoolTaskRunner(pool), state);
        node.addTask(task);
        append(node);
        return this;
    }

    public TaskDispatcher runOnMain(Runnable task) {
        TaskNode node = new TaskNode(new HandlerTaskRunner(Looper.getMainLooper()), state);
        node.addTask(task);
        append(node);
        return this;
    }
}
