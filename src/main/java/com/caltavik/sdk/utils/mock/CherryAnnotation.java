package com.caltavik.sdk.utils.mock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口mock注解：mock为true时读取mockurl指定的json文件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CherryAnnotation {
    boolean mock() default false;

    String mockurl() default "";
}
