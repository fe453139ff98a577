package json.internal;

import java.util.Comparator;

/**
 * This class serves as the Comparator for natural ordering.
 */
public final class NaturalOrderComparator implements Comparator<Comparable> {
    public NaturalOrderComparator() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Comparable c1, Comparable c2) {
        // A null c1 throws NullPointerException. Otherwise the result is whatever c1.compareTo
        // returns.
        return c1.compareTo(c2);
    }
}
