// Stand-in for the support library's android.support.v4.util.Pair (support-compat): an immutable pair of values.
package android.support.v4.util;

/**
 * Unlike the support library's Pair, this stub has no equals, hashCode or create, so two pairs
 * holding equal values are not equal here.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
