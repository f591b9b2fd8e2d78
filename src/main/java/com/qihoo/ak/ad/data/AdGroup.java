/*
 * Mutable holder pairing a group id with its list of AdExtra items.
 */
package com.qihoo.ak.ad.data;

import java.util.ArrayList;

public final class AdGroup {
    public String groupId;

    public ArrayList<AdExtra> items;
}
