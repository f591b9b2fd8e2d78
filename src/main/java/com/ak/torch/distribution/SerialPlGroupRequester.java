/*
 * Serial group strategy: each failure moves on to the next space, so spaces are tried in list
 * order with only one request out at a time.
 */
package com.ak.torch.distribution;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

import java.util.ArrayList;

/**
 * Requests the group's spaces one after another, in strategy order; the first success ends it.
 */
final class SerialPlGroupRequester<T> extends PlGroupRequester<T> {
    private int index;

    SerialPlGroupRequester(ArrayList<Strategy.PlSpace> spaces, int position) {
        super(spaces, position);
    }

    @Override
    void start() {
        // Requires at least one space, because get(0) throws on an empty list.
        requestSpace(spaces.get(0));
    }

    @Override
    void onSpaceSuccess(Strategy.PlSpace space, AdResult result, IAdRequester requester) {
        end(1, space, result, requester);
    }

    @Override
    void onSpaceFailed(Strategy.PlSpace space) {
        index++;
        if (index < spaces.size()) {
            requestSpace(spaces.get(index));
        } else {
            // After the last space fails, e.g. index 3 of three spaces, the group fails and
            // reports that last space.
            end(0, space, null, null);
        }
    }
}
