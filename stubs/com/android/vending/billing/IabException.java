// Stand-in for the in-app billing helper's exception (the real store helper is not served by any
// registry). Carries the failing result.
package com.android.vending.billing;

public class IabException extends Exception {
    private final IabResult result;

    public IabException(IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
