package dialog;

/**
 * The positive answer of a {@link ConfirmDialog}.
 */
public interface OnConfirmListener {
    void onConfirm();
}
