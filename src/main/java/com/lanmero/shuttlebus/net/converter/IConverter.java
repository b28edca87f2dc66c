package com.lanmero.shuttlebus.net.converter;

/**
 * 转换类, 用于将ResponseBean转换为service只需要的bean
 */
public interface IConverter<R,T> {

    /**
     * 转换方法
     * @param bean 需要提取出来判断的bean
     * @return 需要从response提取出来的bean
     */
    R convert(T bean);

}
