package focus;

public final class FocusDirection {
    public final int value;

    public FocusDirection(int i10) {
        this.value = i10;
    }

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
        int i10 = value;

        if (i10 == 1) {
            return "Next";
        }
        if (i10 == 2) {
            return "Previous";
        }
        if (i10 == 3) {
            return "Left";
        }
        if (i10 == 4) {
            return "Right";
        }
        if (i10 == 5) {
            return "Up";
        }
        if (i10 == 6) {
            return "Down";
        }
        if (i10 == 7) {
            return "In";
        }
        return i10 == 8 ? "Out" : "Invalid FocusDirection";
    }
}
