package db;

import model.HistoryItem;

/**
 * A create-history row: the path of the saved code image and the text that was encoded.
 */
public final class CreateHistoryItem extends HistoryItem {
    public String qrCodePath;
    public String generateContent;
}
