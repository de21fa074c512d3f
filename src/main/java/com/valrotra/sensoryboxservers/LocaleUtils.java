/*
 * Checks a language code against a fixed list and, when it is listed, makes it both the
 * process-wide default locale and the locale of the given context's resources. setLocale is the
 * entry point: isSupported gates it, and only accepted codes reach updateResources, which builds
 * the Locale.
 */
package com.valrotra.sensoryboxservers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LocaleUtils {

    private static final String TAG = LocaleUtils.class.getName();

    final static String FRENCH = "fr";
    final static String ARABIC = "ar";
    final static String HEBREW = "he";
    final static String LITHUANIAN = "lt";
    /**
     * The two English entries are the only ones that carry a region, so updateResources splits
     * them by hand; new Locale("en_GB") would keep the whole string as the language.
     */
    final static String ENGLISH_BRITISH = "en_GB";
    final static String ENGLISH_AMERICAN = "en_US";
    final static String Turkey = "tr";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocaleDef {
        /**
         * Matching is exact and case-sensitive, so "EN_GB" or "en-GB" is rejected.
         */
        String[] SUPPORTED_LOCALES = {ARABIC, LITHUANIAN, FRENCH, HEBREW, ENGLISH_AMERICAN, ENGLISH_BRITISH, Turkey};
    }


    /**
     * Linear scan over SUPPORTED_LOCALES; a null argument throws NullPointerException at equals.
     */
    public static boolean isSupported(String locale) {
        for (String support : LocaleDef.SUPPORTED_LOCALES) {
            if (locale.equals(support)) {
                return true;
            }
        }
        return false;
    }


    /**
     * An unlisted code changes nothing and returns false, and it is logged only when debugMode is
     * on.
     */
    public static boolean setLocale(Context ctx, String locale) {
        if (isSupported(locale)) {
            updateResources(ctx, locale);
            return true;
        } else {
            if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "setLocale: language not supported: " + locale);
            }
        }
        return false;
    }


    /**
     * Example: "en_GB" becomes Locale("en", "GB"), and "fr" becomes Locale("fr"). It always
     * returns true.
     */
    private static boolean updateResources(Context context, String language) {

        Locale locale;
        if (language.equals(ENGLISH_BRITISH)) {
            locale = new Locale("en", "GB");

        } else if (language.equals(ENGLISH_AMERICAN)) {
            locale = new Locale("en", "US");
        } else {
            locale = new Locale(language);
        }

        // Sets the JVM-wide default, so later locale-sensitive formatting anywhere in the process
        // follows it, not just this context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Mutates the Configuration object held by the resources, then updateConfiguration applies
        // it together with the current display metrics.
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }


}
