package com.ak.torch.distribution;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

import java.util.ArrayList;

/**
 * Requests all of the group's spaces at once and, when all have answered, reports the highest
 * price (the earlier success on a tie); the services of the other successes are cancelled.
 */
final class ParallelPlGroupRequester<T> extends PlGroupRequester<T> {
    private int pending;
    private Strategy.PlSpace bestSpace;
    private AdResult best;
    private IAdRequester bestRequester;

    ParallelPlGroupRequester(ArrayList<Strategy.PlSpace> spaces, int position) {
        super(spaces, position);
    }

    @Override
    void start() {
        pending = spaces.size();
        for (Strategy.PlSpace space : spaces) {
            requestSpace(space);
        }
    }

    @Override
    void onSpaceSuccess(Strategy.PlSpace space, AdResult result, IAdRequester requester) {
        if (best == null || result.price > best.price) {
            if (bestRequester != null) {
                bestRequester.cancel();
            }
            best = result;
            bestSpace = space;
            bestRequester = requester;
        } else {
            requester.cancel();
        }
        onSpaceDone(space);
    }

    @Override
    void onSpaceFailed(Strategy.PlSpace space) {
        onSpaceDone(space);
    }

    private void onSpaceDone(Strategy.PlSpace space) {
        pending--;
        if (pending > 0) {
            return;
        }
        if (best != null) {
            end(1, bestSpace, best, bestRequester);
        } else {
            end(0, space, null, null);
        }
    }
}
