/*
 * Reports whether a class loads by name; when it is found, forName also initializes it.
 */
package util;

public final class Classes {

    public static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
