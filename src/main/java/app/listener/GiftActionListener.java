package app.listener;

// Shared callback implementation; kind selects the behaviour where several variants exist.
// Kind 0 holds the scan result screen (first) and its look-code dialog (second).
public final class GiftActionListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Which types first and second must hold depends on kind; a wrong pairing fails with
     * ClassCastException when read.
     */
    public GiftActionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
