/*
 * Tracks how many units of one item are held at each storage location, in insertion order, and
 * keeps a running total so reads never need to sum. Only code in the same package can change
 * quantities, and the map is handed out read-only.
 */
package ZaldeTia.linkedchestnetwork.index;

import ZaldeTia.linkedchestnetwork.storage.StorageLocation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IndexEntry {

    private final Map<StorageLocation, Integer> quantityByLocation = new LinkedHashMap<>();
    /**
     * A long sums int counts over many locations, so the total can exceed an int.
     */
    private long totalQuantity = 0L;

    public long getTotalQuantity() {
        return totalQuantity;
    }

    public int getLocationCount() {
        return quantityByLocation.size();
    }

    public Map<StorageLocation, Integer> getLocations() {
        return Collections.unmodifiableMap(quantityByLocation);
    }

    public boolean isEmpty() {
        return quantityByLocation.isEmpty();
    }

    /**
     * Zero or below removes the location, and a positive value replaces it; the old amount is
     * subtracted before the new one is added. Example: 5 at A gives a total of 5, then 3 at A
     * gives 5 - 5 + 3 = 3, then 0 at A gives 0.
     */
    void setLocationQuantity(StorageLocation location, int quantity) {
        Integer previous = quantity > 0
                ? quantityByLocation.put(location, quantity)
                : quantityByLocation.remove(location);
        totalQuantity -= previous == null ? 0 : previous;
        if (quantity > 0) {
            totalQuantity += quantity;
        }
    }
}
