/*
 * Part of the in-app billing stand-in (see IabHelper): the purchases owned.
 */
package galnolix.apps.periodictable.hd.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    /** @return the purchase of the SKU, or null when it is not owned */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
