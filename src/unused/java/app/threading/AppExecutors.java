/*
 * Lazily created, process-wide holder of a ThreadExecutors instance. It also holds a static mode-0
 * ExecutorDispatcher that sends work to that instance's pool.
 */
package app.threading;

import androidx.work.v_2;

public final class AppExecutors extends v_2 {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile AppExecutors instance;

    public final ThreadExecutors executors = new ThreadExecutors();

    public static final ExecutorDispatcher mainExecutor = new ExecutorDispatcher(0);

    public final static AppExecutors getInstance() {
        //1. check without locking
        if(instance != null) {
            return instance;
                }
        //2. Synchronized by lock
        synchronized(AppExecutors.class) {
            //3.Double check
            if (instance == null) {
                instance = new AppExecutors();
            }
        }

        return instance;
    }
}
