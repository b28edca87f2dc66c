package com.lanmero.net.parser;

/**
 * Converts one value of type T into a result of type R.
 */
public interface IParser<R, T> {


    /**
     * 把T类型转换成R类型
     *
     * @param value
     * @return R
     */
    R parse(T value);
}
