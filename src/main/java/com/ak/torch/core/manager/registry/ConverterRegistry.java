/*
 * Keeps an ordered list of named converter entries with unique names. addConverter refuses a name
 * already present, removal works either by name or by entry instance, and copyEntries hands out a
 * snapshot list so callers can walk it while entries are removed from the registry.
 */
package com.ak.torch.core.manager.registry;

import com.ak.torch.core.manager.listener.Converter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 转化管理类.
 */

public final class ConverterRegistry {

    /**
     * 存储的转化实例.
     */
    private ArrayList<ConverterEntry> entries;

    public ConverterRegistry() {
        entries = new ArrayList<>();
    }

    /**
     * 添加转化实例.
     *
     * @param registryName 转化注册key.
     * @param converter    转化实例.
     * @return 是否添加成功.
     */
    public final boolean addConverter(String registryName, Converter converter) {
        // Linear scan by name where the first registration wins: adding "a" with c1 returns true,
        // then adding "a" with c2 returns false and c1 stays registered.
        boolean exist = false;
        for (ConverterEntry ele : entries) {
            if (ele.getName().equals(registryName)) {
                exist = true;
                break;
            }
        }
        if (exist) {
            return false;
        } else {
            entries.add(new ConverterEntry(registryName, converter));
            return true;
        }
    }

    /**
     * 删除指定转化实例.
     *
     * @param converterName 转化实例key.
     * @return 是否成功.
     */
    public final boolean removeConverter(String converterName) {
        Iterator<ConverterEntry> iterator = entries.iterator();
        while (iterator.hasNext()) {
            ConverterEntry record = iterator.next();
            if (record.getName().equals(converterName)) {
                // Returning right after the removal keeps the iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException; since
                // addConverter keeps names unique, at most one entry matches.
                entries.remove(record);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除指定转化实例.
     *
     * @param converterEntry 转化实例.
     */
    public final void removeConverter(ConverterEntry converterEntry) {
        // ConverterEntry does not override equals, so this removes only that very instance, for
        // example one taken from copyEntries; an unknown entry leaves the list unchanged.
        entries.remove(converterEntry);
    }

    /**
     * 获取注册管理的长度.
     *
     * @return 长度.
     */
    public final int size() {
        return entries.size();
    }

    /**
     * 获取当前保存的数据集合.
     *
     * @return 获取当前保存的数据集合.
     */
    public final ArrayList<ConverterEntry> copyEntries() {
        // Shallow copy: the list is new, but the entries in it are the same objects the registry
        // holds.
        return new ArrayList<>(entries);
    }
}
