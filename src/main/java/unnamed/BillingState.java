package unnamed;

/**
 * What the store says about one item: bought, not bought, or no answer.
 */
public final class BillingState {
    /**
     * Plain int codes rather than an enum; compare them with ==.
     */
    public static final int PURCHASED = 0;
    public static final int NOT_PURCHASED = 1;
    public static final int UNKNOWN = 2;

    /**
     * Not instantiable; only the constants are used.
     */
    private BillingState() {
    }
}
