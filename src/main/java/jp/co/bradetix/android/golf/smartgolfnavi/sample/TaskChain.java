/*
 * TaskChain builds a singly linked chain of ChainStep objects: each builder call gives the current
 * tail an action that does its work and then runs or schedules a new step, which becomes the tail.
 * Calling getHandle().execute() runs the head and walks the chain, switching threads at delay
 * (shared daemon Timer), runOnExecutor (shared cached pool) and post (the chain's Handler). post
 * uses handler, which is set only when a createHandler step runs, on that step's thread; create()
 * puts such a step first.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskChain {

    public static class ChainHandle {

        private final ChainStep step;

        public ChainHandle(ChainStep step) {
            this.step = step;
        }

        public void execute() {
            step.run();
        }
    }

    private static class ChainStep implements Runnable {

        /**
         * A null action marks the end of the chain, where run does nothing.
         */
        private Runnable action;

        public void run() {
            // A local copy is read so that a concurrent setAction cannot change the action between
            // the null check and the call.
            Runnable action = this.action;
            if (action != null) {
                action.run();
            }
        }

        public void setAction(Runnable action) {
            this.action = action;
        }
    }

    /**
     * One daemon Timer thread serves every chain and runs its tasks one after another, so a slow
     * step delays the timers of other chains.
     */
    private static final Timer SHARED_TIMER = new Timer(true);
    private static final ExecutorService SHARED_EXECUTOR = Executors.newCachedThreadPool();

    ExecutorService executor;
    Timer timer;
    Handler handler;

    ChainStep head;
    ChainStep tail;

    public TaskChain() {
        timer = SHARED_TIMER;
        executor = SHARED_EXECUTOR;
        // head and tail start as the same empty step, and head never changes, so every handle runs
        // the chain from its beginning.
        head = tail = new ChainStep();
    }

    public static TaskChain create() {
        return new TaskChain().createHandler();
    }

    public ChainHandle getHandle() {
        return new ChainHandle(head);
    }

    public TaskChain createHandler() {
        final ChainStep step = new ChainStep();
        tail.setAction(new Runnable() {

            @Override
            public void run() {
                // The Handler is created only when the chain runs, bound to the Looper of the
                // thread running this step.
                handler = new Handler();
                step.run();
            }
        });
        tail = step;
        return this;
    }

    public TaskChain delay(final long delay) {
        final ChainStep step = new ChainStep();
        tail.setAction(new Runnable() {

            @Override
            public void run() {
                // Timer delays are in milliseconds, so delay(500) starts the next step about 500
                // ms later, on the timer thread.
                timer.schedule(timerTaskOf(step), delay);
            }
        });
        tail = step;
        return this;
    }

    private static TimerTask timerTaskOf(final Runnable action) {
        return new TimerTask() {

            @Override
            public void run() {
                action.run();
            }
        };
    }

    public TaskChain post() {
        final ChainStep step = new ChainStep();
        tail.setAction(new Runnable() {

            @Override
            public void run() {
                handler.post(step);
            }
        });
        tail = step;
        return this;
    }

    public TaskChain runOnExecutor() {
        final ChainStep step = new ChainStep();
        tail.setAction(new Runnable() {

            @Override
            public void run() {
                executor.execute(step);
            }
        });
        tail = step;
        return this;
    }

    public TaskChain then(final Runnable task) {
        final ChainStep next = new ChainStep();
        tail.setAction(new Runnable() {

            @Override
            public void run() {
                task.run();
                // The next step runs on the same thread right after task; if task throws, the rest
                // of the chain does not run.
                next.run();
            }
        });
        tail = next;
        return this;
    }
}
