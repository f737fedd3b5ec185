package billing;

/** Test helper: lets a test have the billing stand-in report "remove ads" as paid. */
public final class StorePurchases {
    private StorePurchases() {
    }

    public static void setPaid(boolean paid) {
        PlayBilling.paid = paid;
    }
}
