package com.lanmero.net.parser;

import android.support.annotation.NonNull;

import com.lanmero.net.callback.IDownloadCallback;

public class ParserFactory {

    /**
     * 根据传入的参数类型 创建解析器
     *
     * @param returnClazz
     * @param dataClazz
     * @param <R>
     * @param <T>
     * @return IParser
     */
    public static <R, T> IParser<R, T> createParser(Class<R> returnClazz, Class<T> dataClazz) {
        // Same as the three-argument form with no download callback.
        return createParser(returnClazz, dataClazz, null);
    }


    /**
     * 根据传入的参数类型 创建解析器
     *
     * @param returnClazz
     * @param dataClazz
     * @param callback
     * @param <R>
     * @param <T>
     * @return IParser
     */
    public static <R, T> IParser<R, T> createParser(Class<R> returnClazz, Class<T> dataClazz, IDownloadCallback callback) {
        // A String data class gets a StringParser keyed on the return class; a null dataClazz
        // skips this check.
        if (dataClazz != null && dataClazz == String.class) { //字符串解析器
            return createStringParser(returnClazz);
        }

        return createStringParser(returnClazz); //TODO 暂时全部通过StringParser统一处理
    }

    /**
     * Returned as the raw StringParser type, so callers receive it through an unchecked
     * conversion.
     */
    @NonNull
    private static <R> StringParser createStringParser(Class<R> returnClazz) {
        return new StringParser<>(returnClazz);
    }
}
