package com.ak.torch.distribution;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;

/**
 * Hands a fetched strategy to its DistributionStrategy: the strategy marks, then the dispatch of
 * the position groups. Without a strategy the dispatch fails the request.
 */
final class StrategyCallback {
    private final DistributionStrategy<?> owner;
    private final ReqInfo reqInfo;

    StrategyCallback(DistributionStrategy<?> owner, ReqInfo reqInfo) {
        this.owner = owner;
        this.reqInfo = reqInfo;
    }

    /**
     * @param requestCount strategy requests sent to get it (0 for the app's mock strategy)
     * @param costMillis   time the fetch took
     */
    void onStrategyLoaded(Strategy strategy, int requestCount, long costMillis) {
        synchronized (owner) {
            owner.requestCount = requestCount;
            owner.startTimeMillis = costMillis;
            owner.strategy = strategy;
            owner.checkStrategy(strategy);
            owner.reportStrategyResult(reqInfo, 0, 0, "");
            owner.dispatchTasks();
        }
    }

    void onStrategyFailed(int code, String msg, int requestCount, long costMillis) {
        synchronized (owner) {
            owner.requestCount = requestCount;
            owner.startTimeMillis = costMillis;
            owner.strategy = null;
            owner.reportStrategyResult(reqInfo, 1, code, msg);
            owner.dispatchTasks();
        }
    }
}
