/*
 * Mutable parse progress: a position that starts at -1, plus validity and completion flags.
 */
package http.request;

public final class ParseState {

    public int index = -1;

    public boolean valid;
    public boolean done;

}
