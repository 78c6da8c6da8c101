package app.imageutil;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.Comparator;

/**
 * Sorts LoginInfo newest first: a larger getTime comes earlier. The raw Comparator throws
 * ClassCastException on other element types.
 */
public final class LoginInfoTimeComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        LoginInfo n1 = (LoginInfo) first;
        LoginInfo n2 = (LoginInfo) second;
        long t1 = n1.getTime();
        long t2 = n2.getTime();
        // Compares rather than subtracts, so long times never overflow the int result.
        return t1 > t2 ? -1 : (t1 < t2) ? 1 : 0;
    }
}
