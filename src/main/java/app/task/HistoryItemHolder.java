/*
 * Caches the child views of one history row so a recycled row need not look them up again.
 */
package app.task;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class HistoryItemHolder {

    public ImageView iconView;
    public TextView contentText;
    public TextView typeText ,descText;
    public ImageView goIcon;
    public CheckBox selectBox;

}
