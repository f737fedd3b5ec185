package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.v_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadExecutors extends v_2 {
    public final Object lock = new Object();

    public final ExecutorService pool = Executors.newFixedThreadPool(4, new PriorityThreadFactory());
    public volatile Handler handler;

    public static Handler createHandler(Looper looper){
        if(Build.VERSION.SDK_INT < 28) {
            try {
                // Before API 28, look up the Handler(Looper, Callback, boolean) constructor by reflection
                Class[] argumentTypes = {Looper.class, Handler.Callback.class, boolean.class};
                Constructor constructor = Handler.class.getDeclaredConstructor(argumentTypes);
                return (Handler) constructor.newInstance(looper, null, true);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ex){
                // fall back to a plain handler below
            } catch (InvocationTargetException ite){
                // fall back to a plain handler below
            }

            return new Handler(looper);
        }
        // API 28+
        return HandlerFactory.create(looper);
    }
}
