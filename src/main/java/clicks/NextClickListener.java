package clicks;

import android.content.Intent;
import android.view.View;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;
import qr.scanner.reader.creater.ui.activity.MainActivity;

/**
 * "Next" of the guide pages; kind 4: on to the next page, and from the last one to the main
 * screen.
 */
public final class NextClickListener implements View.OnClickListener {
    public final GuidePageActivity activity;
    public final int kind;

    public NextClickListener(GuidePageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int current = activity.viewPager.getCurrentItem();
        if (current < activity.images.size() - 1) {
            activity.viewPager.setCurrentItem(current + 1);
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
