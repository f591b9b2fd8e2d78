/*
 * Pairs a registration name with a Converter, holding the converter registered as "default"
 * through a strong reference and every other one through a WeakReference, so the entry keeps only
 * the default converter alive. ConverterRegistry creates these entries, and callers read them back
 * through getConverter and getName.
 */
package com.ak.torch.core.manager.registry;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.core.manager.listener.Converter;

import java.lang.ref.WeakReference;

/**
 * 转化器实例.
 */

public final class ConverterEntry {

    /**
     * 转化器注册名称.
     */
    private final String name;

    /**
     * 持有的弱引用对象.
     */
    private final WeakReference<Converter> weakConverter;

    /**
     * 持有的强引用对象.
     */
    private final Converter strongConverter;

    /**
     * Package-private, so entries are created inside this package, as
     * ConverterRegistry.addConverter does; one of the two reference fields holds the converter and
     * the other stays null.
     */
    ConverterEntry(@NonNull String registryName, @NonNull Converter converter) {
        this.name = registryName;
        // 默认转化器以强引用持有, 其余以弱引用持有
        boolean isDefaultConverter = "default".equals(registryName);
        if (isDefaultConverter) {
            weakConverter = null;
            strongConverter = converter;

        } else {
            weakConverter = new WeakReference<>(converter);
            strongConverter = null;
        }
    }

    /**
     * 获取Converter.
     *
     * @return Converter,可能会为null.
     */
    @Nullable
    public final Converter getConverter() {
        // For a weakly held converter this returns null once it has been garbage collected, so
        // callers must check the result before use.
        if (strongConverter != null) {
            return strongConverter;
        } else {
            return weakConverter.get();
        }
    }

    /**
     * 获取转化器名称.
     *
     * @return 转化器名称.
     */
    @NonNull
    public final String getName() {
        return name;
    }
}
