/*
 * Lists the five focus states; FocusNode keeps one of them.
 */
package focus;

public enum FocusState {
    Active, ActiveParent, Captured, Disabled, Inactive
}
