/*
 * Executor that chooses by mode: 0 sends tasks to the shared AppExecutors pool, and any other
 * value runs them at once on the calling thread.
 */
package app.threading;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements Executor {
    public final int mode;

    public ExecutorDispatcher(int mode) {
        this.mode = mode;
    }

    @Override public void execute(Runnable runnable){
        switch(this.mode) {
            default:
                runnable.run();
                break;
            case 0:
                AppExecutors.getInstance().executors.pool.execute(runnable);
        }
    }
}
