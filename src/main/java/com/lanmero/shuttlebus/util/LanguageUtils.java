/*
 * True when the configured locale's language code contains "zh", so every Chinese variant counts.
 */
package com.lanmero.shuttlebus.util;

import android.content.Context;

/**
 * 语言
 *
 */
public final class LanguageUtils {

    public static boolean isChinese(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language.contains("zh");
    }
}
