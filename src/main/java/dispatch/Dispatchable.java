package dispatch;

/**
 * What runs once a full-screen ad has closed.
 */
public interface Dispatchable {
    void prepare();

    void dispatch();
}
