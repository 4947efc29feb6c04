/*
 * Collection size checks that accept null: a null collection counts as size 0 and as empty.
 */
package library.ui.util;

import java.util.Collection;

public class ListUtils {
    public static int sizeOf(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int getSize(Collection<?> list) {
        return sizeOf(list);
    }

    public static boolean isEmpty(Collection<?> list) {
        return sizeOf(list) == 0;
    }
}
