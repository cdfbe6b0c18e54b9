/*
 * Part of the in-app billing stand-in (see IabHelper): one owned SKU.
 */
package galnolix.apps.periodictable.hd.util;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
