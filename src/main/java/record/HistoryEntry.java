package record;

/**
 * The history refresh flags: 1 means that list changed elsewhere and its page reloads on its next
 * onResume.
 */
public class HistoryEntry {
    public int scanChanged;
    public int createChanged;
}
