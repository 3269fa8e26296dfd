package tools;

import java.util.Locale;

/**
 * The English name of a language code, or the fallback when the code is missing or undetermined.
 */
public final class LanguageResolver {
    public static String resolve(String code, String fallback) {
        // "und" marks an undetermined language. Names are given in English whatever the device
        // locale.
        if (code == null || code.isEmpty() || code.equals("und"))
            return fallback;
        return new Locale(code).getDisplayLanguage(Locale.ENGLISH);
    }
}
