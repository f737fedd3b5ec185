/*
 * Scan-history record that adds a barcode format and a path to HistoryItem.
 */
package app.history;

import model.HistoryItem;

public final class ScanHistoryItem extends HistoryItem {
    public String format;
    public String path;
}
