/*
 * Orders boxed Integer values from high to low by returning o2 minus o1; averageEcpm sorts eCPMs
 * with it.
 */
package com.ak.torch.c.request;

import java.util.Comparator;

/**
 * 按cpm从大到小排序
 */
final class CpmComparator implements Comparator {
    private AdRequester requester;

    CpmComparator(AdRequester requester) {
        this.requester = requester;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return (Integer) o2 - (Integer) o1;
    }
}
