package app.task;

import android.content.Intent;

import dispatch.Dispatchable;

import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;

/**
 * Multi-purpose holder whose fields mean different things by kind. Kind 0: value1 content, value2
 * fragment, size id. Other kinds: value1 activity, value2 intent, size request code. The
 * constructors fix the kind.
 */
public final class ResourceHolder implements Dispatchable {

    public Object value1;
    public Object value2;
    public int size;
    public final int kind;

    @Override
    public void prepare() {
    }

    @Override
    public void dispatch() {
        // Kind 0 opens the editor with the stored content and id, as the deferred step after an
        // ad. Other kinds start the value1 activity with the value2 intent and size as request
        // code, and launch failures are only printed.
        switch (kind) {
            case 0: {
                HistoryCreateFragment createFragment = (HistoryCreateFragment) value2;
                Intent intent = new Intent(createFragment.getActivity(), CreateGenerateQrCodeActivity.class);
                intent.putExtra("content", (String)value1);
                intent.putExtra("id", size);
                createFragment.startActivity(intent);
                break;
            }
            default: {
                try {
                    ((BaseManagerActivity) value1).startActivityForResult((Intent) value2, size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Argument order is value1, size, kind, value2, which differs from the int-first constructor
     * below.
     */
    public ResourceHolder(Object object1, int size, int kind, Object mMaxQuantity) {
        this.kind = kind;
        this.value1 = object1;
        this.value2 = mMaxQuantity;
        this.size = size;
    }

    /**
     * Here the String goes to value1 and the object to value2, matching what kind 0 reads.
     */
    public ResourceHolder(int size, int kind, Object mSearchQuery, String mContext) {
        this.kind = kind;
        this.value2 = mSearchQuery;
        this.size = size;
        this.value1 = mContext;
    }
}
