package model;

/**
 * A row of the scan or create history: the columns both tables share.
 */
public class HistoryItem {
    public int id;
    public String content;
    public String time;
    public String type;
    public String description;
    public int collect;
}
