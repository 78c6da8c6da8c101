/*
 * Orders LoginInfo entries by time, newest first.
 */
package app.imageutil;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.Comparator;

public final class LoginInfoTimeComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        LoginInfo firstInfo = (LoginInfo) first;
        LoginInfo secondInfo = (LoginInfo) second;
        long firstTime = firstInfo.getTime();
        long secondTime = secondInfo.getTime();
        // Explicit comparisons avoid the overflow that subtracting longs can cause; a larger time
        // sorts earlier, so 200 comes before 100.
        return firstTime > secondTime ? -1 : (firstTime < secondTime) ? 1 : 0;
    }
}
