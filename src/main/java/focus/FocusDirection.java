/*
 * Wraps an int code for a focus direction; equality and hash code depend only on that code.
 * toString names codes 1 to 8 and returns "Invalid FocusDirection" for any other value.
 */
package focus;

public final class FocusDirection {
    public final int value;

    public FocusDirection(int value) {
        this.value = value;
    }

    /**
     * Compares two raw codes without creating wrapper objects.
     */
    public static final boolean isEqual(int first, int second) {
        return first == second;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof FocusDirection) && this.value == ((FocusDirection) other).value;
    }

    @Override
    public final int hashCode() {
        return value;
    }

    @Override
    public final String toString() {
        if (value == 1) {
            return "Next";
        }
        if (value == 2) {
            return "Previous";
        }
        if (value == 3) {
            return "Left";
        }
        if (value == 4) {
            return "Right";
        }
        if (value == 5) {
            return "Up";
        }
        if (value == 6) {
            return "Down";
        }
        if (value == 7) {
            return "In";
        }
        return value == 8 ? "Out" : "Invalid FocusDirection";
    }
}
