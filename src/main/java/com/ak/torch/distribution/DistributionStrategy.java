/*
 * Runs one ad-aggregation request. loadAd prepares the OAID and logging, resets per-request state
 * and fetches a strategy for the torch ad space. dispatchTasks then turns the strategy's
 * integrated, non-disliked platform spaces into one PlTask per position, and posts each on the
 * main-thread Handler after its group's latest start time. Each PlTask builds a serial or parallel
 * group requester that reports back through onRequestEnd, which applies the strategy's finishSign
 * rule: the first success wins (1), the lowest position wins (2), or the highest price wins (3). A
 * request ends on a decisive success, when every dispatched task has reported, or when TimeOutTask
 * fires; each ending clears the listener, so later callbacks only unwind the remaining work.
 */
package com.ak.torch.distribution;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.config.ConfCache;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.cleanup.AppStartTask;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.base.ITorchPermissionService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.markpoint.MarkPoint;
import com.ak.torch.core.services.markpoint.MarkPointService;
import com.ak.torch.core.services.specialfun.OaidService;
import com.ak.torch.shell.AdSourceIntegrationChecker;
import com.qihoo.ak.device.ApiReporter;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.oaid.OnOaidUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class DistributionStrategy<T> implements PlRequestListener<T>, OnOaidUpdateListener {
    /**
     * Ad requesters returned with each group result, keyed by that result's space.
     * cancelAllWithMessage cancels every entry, so onAdLoaded removes the winner's entry first.
     */
    private final ConcurrentHashMap<Strategy.PlSpace, IAdRequester> requesters = new ConcurrentHashMap<>();
    /**
     * Spaces grouped by position. The TreeMap keeps positions ascending, which sets the order in
     * which tasks are created and runningPositions is filled.
     */
    private final TreeMap<Integer, ArrayList<Strategy.PlSpace>> spacesByPosition = new TreeMap<>();
    /**
     * Copy of every group, including groups skipped because they start at or after the timeout.
     * onRequestEnd removes a position when it reports, and clearTasks sends cancel marks for
     * whatever is left.
     */
    private final TreeMap<Integer, ArrayList<Strategy.PlSpace>> pendingSpaces = new TreeMap<>();
    /**
     * Successful results by position. finishRequest and TimeOutTask use it to pick the winner and
     * to tell whether any ad arrived.
     */
    private final HashMap<Integer, PlGroupRequester<T>.AdResult> resultsByPosition = new HashMap<>();
    /**
     * Delay per position: the latest start_time among that position's spaces.
     */
    private final HashMap<Integer, Integer> startTimes = new HashMap<>();

    /**
     * Scheduled tasks that have not run yet, ordered by delay and then by first plSpaceId, so
     * first() is the next task due.
     */
    private final TreeSet<PlTask> waitingTasks = new TreeSet<>();
    /**
     * Tasks whose run has started. In modes 1 and 2 an entry is removed by runNextTaskIfIdle when
     * its position reports.
     */
    private final LinkedList<PlTask> runningTasks = new LinkedList<>();
    /**
     * Dispatched positions in ascending order. Failures remove their position, so in mode 2 the
     * head is the lowest position that has not failed.
     */
    private final LinkedList<Integer> runningPositions = new LinkedList<>();

    /**
     * Mode 3 only: the position of the highest-priced success so far, or -1 before any success.
     */
    private int bestPriorityPosition = -1;
    /**
     * Space paired with whichever best position the current mode tracks. It is handed to
     * onAdLoaded, or to the failure report on timeout.
     */
    private Strategy.PlSpace bestSpace;
    /**
     * Mode 2 only: the lowest position that succeeded while not at the head of runningPositions,
     * or -1 before that happens.
     */
    private int bestPosition = -1;
    /**
     * Highest price seen so far in mode 3.
     */
    private int bestScore = 0;
    private TorchAdLoaderListener<T> listener;

    /**
     * removeCallbacksAndMessages(null) in resetState only touches messages posted through this
     * Handler. A new loadAd therefore drops this instance's earlier tasks and timeout.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Failure messages from groups, each followed by a comma. finishRequest strips the last comma
     * and uses the result as the failure message.
     */
    private StringBuilder requestIds;

    private TimeOutTask timeOutTask;
    /**
     * Number of tasks dispatchTasks scheduled. checkAllFinished ends the request once
     * completedCount reaches this value.
     */
    private int taskCount;
    /**
     * Incremented once per reported group, and once per waiting task in cancelAllAndCount.
     */
    private int completedCount;
    /**
     * requestCount and startTimeMillis are copied unchanged into every request event this class
     * sends.
     */
    int requestCount;
    long startTimeMillis;

    /**
     * Read by dispatchTasks, onRequestEnd and TimeOutTask. dispatchTasks treats null the same as
     * having no supported platform.
     */
    Strategy strategy;
    ReqInfo reqInfo;

    final MarkPointService markPointService = AkSystem.getService(MarkPointService.class);

    /**
     * Sends event 201 with the caller's status, code and message. Platform fields come from info's
     * space, with empty strings and -1 when it has none. Ad space id, request id and display type
     * come from the reqInfo field, and the elapsed value is measured from reqInfo's request time.
     */
    void reportStrategyResult(ReqInfo info, int status, int code, String msg) {
        if (markPointService != null) {
            String adpl = "";
            String appkey = "";
            int plId = -1;
            Strategy.PlSpace plSpace = info.getPlSpace();
            if (plSpace != null) {
                adpl = plSpace.plSpaceId;
                appkey = plSpace.appkey;
                plId = plSpace.plId;
            }
            markPointService.createMark(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                            adpl, appkey, plId, reqInfo.getReqId(),
                            201, reqInfo.getDisplayType(),
                            strategy == null ? null : strategy.testid)
                    .addTorchRequestEvent(requestCount, startTimeMillis, status, code, msg,
                            AkTimeUtils.getCurrentTimeMillis() - reqInfo.getReqTime())
                    .send();
        }
    }

    void checkStrategy(Strategy loadedStrategy) {
        // Passes the loaded strategy, ad space id and display type to the service registered as
        // "self_check", if any.
        BaseService checkService = AkSystem.getService("self_check");
        if (checkService != null) {
            ((ICheckService) checkService).check_Strategy(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    loadedStrategy, reqInfo.getDisplayType());
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final synchronized void loadAd(@NonNull ReqInfo reqInfo,
                                          TorchAdLoaderListener<T> listener) {
        /******* 每次开始策略时判断下是否需要初始化一些标记打点属性 start *******/
        if (AkDeviceUtils.getOAID().isEmpty() && !TextUtils.isEmpty(ConfCache.getOAID())) {
            AkLogUtils.debug("DistributionStrategy ：cache not oaid，sp has oaid");
            AkDeviceUtils.setOAID(ConfCache.getOAID());
        } else if (!AkDeviceUtils.getOAID().isEmpty()) {
            AkLogUtils.debug("DistributionStrategy ：Cache get Oaid:" + AkDeviceUtils.getOAID());
        } else {
            ITorchPermissionService permissionSettings = (ITorchPermissionService) AkSystem.
                    getService("torch_permission_settings");
            if (permissionSettings != null) {
                if (permissionSettings.getDevOaid() != null
                        && !permissionSettings.getDevOaid().isEmpty()) {
                    AkDeviceUtils.setOAID(permissionSettings.getDevOaid());
                } else {
                    if (permissionSettings.sdkCanGetOaid()) {
                        OaidService oaidInit = (OaidService) AkSystem.getService("oaid_init");
                        if (oaidInit != null) {
                            oaidInit.initOaid(this);
                        }
                    }
                }
            }
        }

        // Runs only when isFirstInitLog returns true. It schedules the app-start task, installs
        // the crash handler and log collector, and starts the API reporter with whatever OAID is
        // known at this point.
        if (AkDeviceUtils.isFirstInitLog()) {
            AkLogUtils.debug("DistributionStrategy ：init log");
            AppStartTask.scheduleStart();
            AkSystem.getMarkPointService().injectCrashHandler();
            AkSystem.getMarkPointService().injectLogCollector();
            ApiReporter.init(AppContext.getContext(),
                    SDKConfig.APPKEY,
                    AkDeviceUtils.getOAID(),
                    SDKConfig.isDebugModel);
        }
        /******* 每次开始策略时判断下是否需要初始化一些标记打点属性 end *******/
        this.reqInfo = reqInfo;
        // Every mark's elapsed value is the current time minus this timestamp.
        this.reqInfo.setReqTime(System.currentTimeMillis());
        this.listener = listener;
        // Clears the previous run's collections, counters and Handler callbacks before the new
        // strategy arrives, so no stale task or timeout fires into this request.
        resetState();

        StrategyFetcher requester = new StrategyFetcher(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId());
        requester.setDisplayType(reqInfo.getDisplayType());
        AkLogUtils.debug("DistributionStrategy ：   ------------------------> 开始拉取聚合策略:  "
                + reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId()
                + "    --------------------------->   ");
        // Sends event 200 as the strategy fetch starts, with status and code 0.
        if (markPointService != null) {
            String adpl = "";
            String appkey = "";
            int plId = -1;
            Strategy.PlSpace plSpace = reqInfo.getPlSpace();
            if (plSpace != null) {
                adpl = plSpace.plSpaceId;
                appkey = plSpace.appkey;
                plId = plSpace.plId;
            }
            markPointService.createMark(this.reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                            adpl, appkey, plId, this.reqInfo.getReqId(),
                            200, this.reqInfo.getDisplayType(),
                            strategy == null ? null : strategy.testid)
                    .addTorchRequestEvent(requestCount, startTimeMillis, 0, 0, "",
                            AkTimeUtils.getCurrentTimeMillis() - this.reqInfo.getReqTime())
                    .send();
        }
        // The callback receives this instance and reqInfo; what follows the fetch happens inside
        // that callback.
        requester.fetch(new StrategyCallback(this, reqInfo));
    }

    private synchronized void resetState() {
        mainHandler.removeCallbacksAndMessages(null);
        requestIds = new StringBuilder();
        // A fresh timeout task per run, so removeCallbacks in cancelAllWithMessage targets only
        // this run's timeout.
        timeOutTask = new TimeOutTask();
        spacesByPosition.clear();
        pendingSpaces.clear();
        resultsByPosition.clear();
        startTimes.clear();

        waitingTasks.clear();
        runningTasks.clear();
        runningPositions.clear();

        // -1 marks "no winner yet" for both modes; onRequestEnd tests for it before comparing.
        bestPriorityPosition = -1;
        bestPosition = -1;
        bestScore = 0;

        taskCount = 0;
        completedCount = 0;
    }

    final synchronized void dispatchTasks() {
        ArrayList<Strategy.PlSpace> plSpaceList = null;
        // A null strategy, a null or empty space list, and a list with no integrated platform all
        // lead to failure code 11040007 below.
        if (strategy != null) {
            if (strategy.spaces != null && strategy.spaces.size() != 0) {
                plSpaceList = new ArrayList<>();
                for (int i = 0; i < strategy.spaces.size(); i++) {
                    Strategy.PlSpace plSpace = strategy.spaces.get(i);
                    // Spaces whose platform id is not in the integrated set are reported with
                    // event 351 and dropped.
                    if (AdSourceIntegrationChecker.integratedAdSourceIds.contains(plSpace.plId)) {
                        plSpaceList.add(plSpace);
                    } else {
                        AkLogUtils.debug("DistributionStrategy ： current pl is nonsupport , please check SDK has been integrated ? platform_id: " +
                                plSpace.plId + " ad space id is : " + plSpace.plSpaceId);
                        //集成检查 新增打点
                        reportEvent(plSpace, 351);
                    }
                }
            }
        }
        if (plSpaceList == null || plSpaceList.size() == 0) {
            AkLogUtils.debug("DistributionStrategy ：没有支持的广告平台");
            onSpaceFailed(null,
                    11040007,
                    "没有支持的广告平台");
            return;
        }
        // Disliked spaces are reported with event 352 and dropped. If every space is dropped, the
        // request fails with code 11040006.
        ArrayList<Strategy.PlSpace> plSpace = filterDisliked(plSpaceList);

        if (plSpace.size() == 0) {
            AkLogUtils.debug("DistributionStrategy ：所有平台都被dislike");
            onSpaceFailed(null,
                    11040006,
                    "所有平台都被dislike了");
            return;
        }
        reqInfo.setTestId(strategy.testid);
        for (Strategy.PlSpace temp : plSpace) {
            // Groups by position; one PlTask will be created per key.
            if (spacesByPosition.get(temp.position) == null) {
                spacesByPosition.put(temp.position, new ArrayList<Strategy.PlSpace>());
            }
            ArrayList<Strategy.PlSpace> plSpaces = spacesByPosition.get(temp.position);
            plSpaces.add(temp);
            AkLogUtils.debug("DistributionStrategy ： 广告平台信息 : " +
                    "  adPl : " + temp.plId +
                    "  addSpace : " + temp.plSpaceId
                    + " ,position: " + temp.position);
            //同一优先级取最晚的开始时间
            if (startTimes.get(temp.position) == null ||
                    startTimes.get(temp.position) < temp.start_time) {
                // Example: two spaces at position 1 with start_time 0 and 300 give position 1 a
                // start time of 300, so the whole group waits 300 ms.
                startTimes.put(temp.position, temp.start_time);
            }
        }
        AkLogUtils.debug("DistributionStrategy ：   ------------------------> 策略：广告位根据优先级分配完成 <---------------------------   ");
        for (Integer position : spacesByPosition.keySet()) {
            int startTime = startTimes.get(position);
            //过滤开始时间比较晚，超出time out时间的干
            if (startTime >= strategy.getTimeOut()) {
                onTaskStartTimeout(position, startTime);
                continue;
            }
            runningPositions.add(position);
            ArrayList<Strategy.PlSpace> spaces = spacesByPosition.get(position);
            // The clone gives the task its own list, separate from the one kept in
            // spacesByPosition and pendingSpaces.
            PlTask task = new PlTask((ArrayList<Strategy.PlSpace>) spaces.clone(), position);
            // The delay also orders waitingTasks, and runNextTaskIfIdle later shifts it.
            task.setDelay(startTime);//按照时间执行
            waitingTasks.add(task);
            mainHandler.postDelayed(task, startTimes.get(position));
            taskCount++;
        }
        // When every group was skipped for its start time, the request fails at once and no
        // timeout is posted.
        if (runningPositions.size() == 0) {
            failSpaceWithMessage(null, "没有可执行广告，建议查看广告开始时间是否超过总时长");
        } else {
            // The timeout is measured from dispatch, not from loadAd.
            mainHandler.postDelayed(timeOutTask, strategy.getTimeOut());
        }
        pendingSpaces.putAll(spacesByPosition);
    }

    /**
     * dislike 过滤
     *
     * @param pls 待过滤的广告平台位
     * @return 未被dislike的广告平台位
     */
    @NonNull
    private ArrayList<Strategy.PlSpace> filterDisliked(ArrayList<Strategy.PlSpace> pls) {
        ArrayList<Strategy.PlSpace> filterPlSpaceList = new ArrayList<>();
        for (int i = 0; i < pls.size(); i++) {
            Strategy.PlSpace _plSpace = pls.get(i);
            // A space is dropped when DislikeManager reports its platform id as disliked for this
            // torch ad space.
            if (DislikeManager.get().isDisliked("", _plSpace.plId,
                    reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(), -1)) {
                AkLogUtils.debug("DistributionStrategy ：  platform id :" + _plSpace.plId +
                        " had disliked , ad space id is " + _plSpace.plSpaceId);
                //dislike 新增打点
                reportEvent(_plSpace, 352);
            } else {
                filterPlSpaceList.add(pls.get(i));
            }
        }
        return filterPlSpaceList;
    }

    private synchronized void cancelRunningTasks() {
        // Called only by TimeOutTask. It cancels the group requesters of tasks that have started
        // and are still listed as running.
        for (int i = 0; i < runningTasks.size(); i++) {
            if (runningTasks.get(i).requester != null) {
                runningTasks.get(i).requester.cancel();
            }
        }
    }

    private void onAdLoaded(Strategy.PlSpace plSpace, T ad) {
        // Removing the winner here keeps cancelAllWithMessage from cancelling the requester whose
        // ad is delivered.
        requesters.remove(plSpace);
        AkLogUtils.debug("DistributionStrategy ：" +
                " Ad Load Success " +
                " spaceId :" + plSpace.plSpaceId + " 请求结束：获取广告成功 ");
        if (markPointService != null) {
            // Success is recorded as event 2 with status 0.
            createMarkPoint(plSpace, 2)
                    .addTorchRequestEvent(requestCount, startTimeMillis,
                            0, 0, "",
                            AkTimeUtils.getCurrentTimeMillis() - reqInfo.getReqTime())
                    .send();
        }
        if (listener != null) {
            listener.onAdLoadSuccess(ad);
        }
    }

    private void failSpaceWithMessage(Strategy.PlSpace plSpace, String message) {
        // Every failure routed through here uses code 11040001, with the message as its detail.
        onSpaceFailed(plSpace, 11040001, message);
    }

    private void onSpaceFailed(Strategy.PlSpace p, int code, String msg) {
        AkLogUtils.debug("DistributionStrategy ： <------------------ 聚合策略执行结束: errorCode : "
                + code + " msg: " + msg + " <------------------");
        // Sends the failure mark, calls onAdLoadFailed at most once, and then clears the listener.
        // A second failure or a late result never reaches the caller.
        reportFailure(code, msg, p);
        if (listener != null) {
            listener.onAdLoadFailed(code, msg);
            listener = null;
        }
    }

    private void removeRunningTask(Strategy.PlSpace plSpace) {
        AkLogUtils.debug("DistributionStrategy ：removeRunningTask  .....");
        for (Iterator<PlTask> iterator = runningTasks.iterator(); iterator.hasNext(); ) {
            PlTask next = iterator.next();
            AkLogUtils.debug("DistributionStrategy ：position   ..... " + next.position);
            // Matches by position. dispatchTasks creates one task per position, so at most that
            // one task is removed.
            if (next.position == plSpace.position) {
                iterator.remove();
            }
        }
    }

    @Override
    public final void onRequestEnd(PlRequestResult<T> plRequester) {
        // A null listener means the request has already ended, so this only unschedules the
        // waiting tasks and counts them as completed.
        if (listener == null) {
            AkLogUtils.debug("DistributionStrategy ： onPlRequestEnd " +
                    "  plSpaceId is :" + plRequester.getPlSpace().plSpaceId + "  adRequestListener is null");
            cancelAllAndCount();
            return;
        }
        Strategy.PlSpace plSpace = plRequester.getPlSpace();
        PlGroupRequester<T>.AdResult result = plRequester.getAdResult();
        int position = plSpace.position;
        String msg = plRequester.getMessage();
        // After this, pendingSpaces holds only groups that never reported, which clearTasks marks
        // as cancelled.
        pendingSpaces.remove(position);
        // Counted for every reported group, whether it succeeded or failed.
        completedCount += 1;
        if (plRequester.getAdRequester() != null) {
            requesters.put(plSpace, plRequester.getAdRequester());
        }
        // Status 1 is success; any other status takes the failure branch.
        switch (plRequester.getStatus()) {
            case 1: {
                switch (strategy.finishSign) {
                    //1、按时间优先，如果某位请求成功，则直接返回该广告数据对
                    case 1: {
                        if (plRequester.getStatus() == 1) {
                            onAdLoaded(plSpace, result.ad);
                            cancelAllWithMessage("时间优先，已经成功返回广告对象，取消后续AD请求");
                            return;
                        }
                    }
                    break;
                    //2、按优先级优先，直接返回最高优先级请求的广告数据对或者请求到最高优先级则直接返回
                    case 2: {
                        // Example: positions 1 and 2 both run. If 2 succeeds first, the head is
                        // still 1, so 2 is only recorded. If 1 then succeeds, it is delivered at
                        // once; if 1 fails instead, finishRequest delivers 2.
                        if (runningPositions.peek() != null && runningPositions.peek() == position) {
                            onAdLoaded(plSpace, result.ad);
                            cancelAllWithMessage("优先级优先，已经成功返回最高优先广告对象，取消后续AD请求");
                            return;
                        } else {
                            // A lower position number beats a higher one among successes that are
                            // not the head.
                            if (bestPosition == -1 || position < bestPosition) {
                                bestPosition = position;
                                bestSpace = plSpace;
                            }
                            // Lets the next waiting group start early if nothing else is running.
                            runNextTaskIfIdle(plSpace);
                        }
                    }
                    break;
                    //3、等待所有请求完成以及设置时间完成，选择最高价格的返回
                    case 3: {
                        // The first success is always recorded because bestPriorityPosition is -1.
                        // Later successes replace it only at a strictly higher price. Example: 50
                        // then 80 picks 80; 80 then 80 keeps the first.
                        if (bestPriorityPosition == -1 || bestScore < result.price) {
                            bestScore = result.price;
                            bestPriorityPosition = position;
                            bestSpace = plSpace;
                        }
                        // Price comparison gains nothing from waiting, so every waiting group is
                        // started now.
                        runAllPendingTasks();
                    }
                    break;
                }
                // Reached only in modes 2 and 3, or in mode 1 with any other finishSign. This
                // store is what finishRequest and TimeOutTask read.
                resultsByPosition.put(position, result);
                checkAllFinished(plSpace);
            }
            break;
            default: {
                if (strategy.finishSign == 1 ||
                        strategy.finishSign == 2) {
                    AkLogUtils.debug("DistributionStrategy ：: 本次任务失败  position : "
                            + position + " finishSign：" + strategy.finishSign);
                    // Modes 1 and 2 advance to the next group. Mode 3 and any other value start
                    // all remaining groups.
                    runNextTaskIfIdle(plSpace);
                } else {
                    AkLogUtils.debug("DistributionStrategy ：: 本次任务失败  position : "
                            + position + " finishSign：" + strategy.finishSign);
                    runAllPendingTasks();
                }
                // The Integer cast selects remove(Object) rather than remove(int index), so the
                // position value is removed, not the element at that index.
                runningPositions.remove((Integer) position);
                requestIds.append(msg).append(",");
                checkAllFinished(plSpace);
            }
            break;
        }

    }

    private void runNextTaskIfIdle(Strategy.PlSpace plSpace) {
        AkLogUtils.debug("DistributionStrategy ：aheadTaskIfFinishSignIsTimeOrPriority  .....>"
                + plSpace.plSpaceId);
        removeRunningTask(plSpace);
        AkLogUtils.debug("DistributionStrategy ：aheadTaskIfFinishSignIsTimeOrPriority  <..... " +
                "mRunningRunnableTasks.size() " + runningTasks.size());
        // Only acts when no task is running. The earliest waiting task is unscheduled and posted
        // to the front of the queue.
        if (runningTasks.size() == 0 && waitingTasks.size() > 0) {
            PlTask plTask = waitingTasks.first();
            mainHandler.removeCallbacks(plTask);
            waitingTasks.remove(plTask);
            mainHandler.postAtFrontOfQueue(plTask);
            AkLogUtils.debug("DistributionStrategy ：: 当前没有正在执行的任务 " +
                    "且还有未执行的任务，所以直接执行下个任务 : " + plTask.position + "  ,不用等待");
            if (waitingTasks.size() > 0) {
                // Remaining delays are shifted by the promoted task's delay. Example: base 1000
                // turns a waiting task at 1500 into one reposted after 500 ms; a task at 1003
                // would shift by only 3 and keeps its original schedule.
                int baseDelay = plTask.delay;
                List<PlTask> updateList = new ArrayList<>();
                for (Iterator<PlTask> iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
                    PlTask iteratorPlTask = iterator.next();
                    int modifiedDelay = Math.max(iteratorPlTask.delay - baseDelay, 0);
                    // Shifts smaller than 5 ms are not worth rescheduling.
                    if (modifiedDelay >= 5) {
                        AkLogUtils.debug("DistributionStrategy ：: 任务 : "
                                + plTask.position + "执行时间提前");
                        mainHandler.removeCallbacks(iteratorPlTask);
                        iteratorPlTask.setDelay(modifiedDelay);
                        updateList.add(iteratorPlTask);
                        mainHandler.postDelayed(iteratorPlTask, modifiedDelay);
                        // The task is removed through the iterator and re-added after the loop,
                        // because its changed delay alters its TreeSet position and adding during
                        // iteration would break the iterator.
                        iterator.remove();
                    }
                }
                if (updateList.size() > 0) {
                    waitingTasks.addAll(updateList);
                }
            }
        }
    }

    private void runAllPendingTasks() {
        AkLogUtils.debug("DistributionStrategy ：: cpm比价 可以并行，没必要串行 可以将所有没有执行的任务都执行了");
        // Tasks stay in waitingTasks until their own run removes them. Posting them to the front
        // reorders nothing in the set while this loop runs.
        if (waitingTasks.size() > 0) {
            for (PlTask task : waitingTasks) {
                mainHandler.removeCallbacks(task);
                mainHandler.postAtFrontOfQueue(task);
            }
        }
    }

    private synchronized void checkAllFinished(Strategy.PlSpace plSpace) {
        // Tasks skipped for their start time are not in taskCount, so they never hold this check
        // back.
        if (completedCount == taskCount) {
            finishRequest(plSpace);
        }
    }

    private synchronized void finishRequest(Strategy.PlSpace plSpace) {
        // Example: "a,b," becomes "a,b".
        if (requestIds.length() > 0) {
            requestIds.deleteCharAt(requestIds.length() - 1);
        }
        // In mode 1 a success returns before reaching here, so finishing in mode 1 is always a
        // failure carrying the joined messages.
        if (strategy.finishSign == 1) {
            failSpaceWithMessage(plSpace, requestIds.toString());
        } else {
            if (resultsByPosition.size() == 0) {
                failSpaceWithMessage(plSpace, requestIds.toString());
            } else if (strategy.finishSign == 2) {
                // Mode 2 delivers the lowest successful position and mode 3 the highest-priced
                // one. If neither mode applies, no ad is delivered.
                onAdLoaded(bestSpace, resultsByPosition.get(bestPosition).ad);
            } else if (strategy.finishSign == 3) {
                onAdLoaded(bestSpace, resultsByPosition.get(bestPriorityPosition).ad);
            }
        }
        // Runs after both success and failure. After onSpaceFailed the listener is already null,
        // so clearTasks sends no cancel marks then.
        cancelAllWithMessage("整体请求结束，取消后续AD请求,这种异常不应该出现");
    }

    private void cancelAllWithMessage(String message) {
        clearTasks(false, message);
        if (requesters.size() > 0) {
            // ConcurrentHashMap iteration tolerates the removal done inside this loop.
            for (Strategy.PlSpace plSpace : requesters.keySet()) {
                requesters.get(plSpace).cancel();
                requesters.remove(plSpace);
            }
        }
        mainHandler.removeCallbacks(timeOutTask);
        // With the listener cleared, any later onRequestEnd goes to the cancelAllAndCount branch.
        listener = null;
    }

    private synchronized void cancelAllAndCount() {
        // Each waiting task will never run, so each one is counted as completed.
        clearTasks(true, null);
    }

    private synchronized void clearTasks(boolean isCount, String message) {
        AkLogUtils.debug("DistributionStrategy ：  清除任务");
        for (PlTask task : waitingTasks) {
            mainHandler.removeCallbacks(task);
            if (isCount) {
                completedCount += 1;
            }
        }
        // A non-null empty message stops after unscheduling. A null or non-empty message goes on
        // to log the pending spaces.
        if (message != null && message.isEmpty()) {
            return;
        }

        for (ArrayList<Strategy.PlSpace> plList : pendingSpaces.values()) {
            for (Strategy.PlSpace plSpace : plList) {
                AkLogUtils.debug("DistributionStrategy ：" +
                        " pl_id: " + plSpace.plId + "  plSpaceId " + plSpace.plSpaceId + " cancel");
                // Cancel marks (event 3, code 11040010) are sent only while the listener is still
                // set, which is the case after a success but not after onSpaceFailed.
                if (markPointService != null && listener != null) {
                    markPointService.createMark(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                                    plSpace.plSpaceId,
                                    plSpace.appkey,
                                    plSpace.plId,
                                    reqInfo.getReqId(),
                                    3,
                                    reqInfo.getDisplayType(),
                                    strategy == null ? null : strategy.testid)
                            .addTorchRequestEvent(requestCount,
                                    startTimeMillis,
                                    1,
                                    11040010,
                                    message,
                                    AkTimeUtils.getCurrentTimeMillis() - reqInfo.getReqTime())
                            .send();
                }
            }
        }
    }

    @Override
    public final void oaidUpdate(@Nullable String oaid) {
        // A null or empty value is ignored. Otherwise the OAID is stored both in memory and in the
        // config cache for later loads.
        if (!TextUtils.isEmpty(oaid)) {
            AkDeviceUtils.setOAID(oaid);
            ConfCache.setOAID(oaid);
            AkLogUtils.debug("DistributionStrategy ： get oaid" + oaid);
        }
    }

    /**
     * Posted by dispatchTasks after the strategy's timeout. cancelAllWithMessage and resetState
     * remove it before it fires.
     */
    private final class TimeOutTask implements Runnable {
        private DistributionStrategy owner = DistributionStrategy.this;

        @Override
        public final void run() {
            // Delivers the best ad loaded so far in priority or price mode. Otherwise reports the
            // best space seen so far, which may be null. Then cancels the group requesters that
            // are still running.
            if (owner.strategy != null && (owner.strategy.finishSign == 2 || owner.strategy.finishSign == 3)
                    && owner.resultsByPosition.size() > 0) {
                owner.finishRequest(owner.bestSpace);
            } else {
                owner.onSpaceFailed(owner.bestSpace,
                        11040009, "time_out");
            }
            AkLogUtils.debug("DistributionStrategy ： tasks time out");
            // Stops group requesters still listed in runningTasks after the outcome has been
            // reported.
            owner.cancelRunningTasks();
        }
    }

    /**
     * Sends event 2 with status 1 and the failure code. Platform fields fall back to empty strings
     * and -1 when no space is given.
     */
    private void reportFailure(int code, String msg, Strategy.PlSpace plSpace) {
        if (markPointService == null) {
            return;
        }
        String addspace = "";
        String appkey = "";
        int plId = -1;
        if (plSpace != null) {
            addspace = plSpace.plSpaceId;
            appkey = plSpace.appkey;
            plId = plSpace.plId;
        }
        markPointService.createMark(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                        addspace,
                        appkey,
                        plId,
                        reqInfo.getReqId(),
                        2,
                        reqInfo.getDisplayType(),
                        strategy == null ? null : strategy.testid)
                .addTorchRequestEvent(requestCount,
                        startTimeMillis,
                        1,
                        code,
                        msg,
                        AkTimeUtils.getCurrentTimeMillis() - reqInfo.getReqTime())
                .send();
    }

    private void onTaskStartTimeout(int position, int startTime) {
        AkLogUtils.debug("DistributionStrategy ：  task: " + position +
                "  当前task start time >= time_out ," +
                "所以该task不会被执行到，会被移除，应该修改策略配置");

        AkLogUtils.debug("DistributionStrategy ："
                + "   ------------------------> 策略：以下广告不会发起请求: <---------------------------   ");
        // Every space in the skipped group is reported with event 353.
        for (Strategy.PlSpace plSpace : spacesByPosition.get(position)) {
            AkLogUtils.debug("DistributionStrategy ："
                    + "   以下广告不会发起请求: "
                    + "task position is: " + position +
                    " platform id is : " + plSpace.plId +
                    " ad space is "
                    + plSpace.plSpaceId
                    + "start time is " + startTime + "，time out is " + strategy.getTimeOut());
            //task start time >= time_out 没请求的广告数打点
            reportEvent(plSpace, 353);
        }
        AkLogUtils.debug("DistributionStrategy ："
                + "   <-----------------------------------------------------------------------------   ");
    }

    private void reportEvent(Strategy.PlSpace plSpace, int event) {
        if (markPointService == null) {
            return;
        }
        // Does nothing when no mark-point service is available.
        MarkPoint markPoint = createMarkPoint(plSpace, event);
        markPoint.send();
    }

    private MarkPoint createMarkPoint(Strategy.PlSpace plSpace, int event) {
        // Fills each mark with the request's ad space, request id and display type plus the given
        // space's platform fields. The testid is null when no strategy is set.
        return markPointService.createMark(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                plSpace.plSpaceId,
                plSpace.appkey,
                plSpace.plId,
                reqInfo.getReqId(), event,
                reqInfo.getDisplayType(),
                strategy == null ? null : strategy.testid);
    }

    /**
     * One scheduled group of spaces sharing a position. It is ordered in waitingTasks by delay,
     * and its run creates the group requester.
     */
    private final class PlTask implements Comparable<PlTask>, Runnable {
        private DistributionStrategy owner = DistributionStrategy.this;
        private final ArrayList<Strategy.PlSpace> spaces;
        private final int position;
        private PlGroupRequester<T> requester;
        private int delay = 0;

        @Override
        public final int compareTo(@NonNull PlTask plTask) {
            // A lower delay sorts first; equal delays fall back to the first space's plSpaceId.
            // TreeSet treats a result of 0 as the same element.
            if (delay - plTask.delay == 0) {
                return spaces.get(0).plSpaceId
                        .compareTo(plTask.spaces.get(0).plSpaceId);
            } else {
                return delay - plTask.delay;
            }
        }

        private PlTask(ArrayList<Strategy.PlSpace> spaces, int position) {
            this.spaces = spaces;
            this.position = position;
        }

        public final void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public final void run() {
            // Locks the owner, the same monitor its synchronized methods use, while moving this
            // task from waiting to running.
            synchronized (owner) {
                AkLogUtils.debug("DistributionStrategy ：" +
                        " task " + position + " start running ");
                owner.waitingTasks.remove(this);
                owner.runningTasks.add(this);
                ArrayList<Strategy.PlSpace> spaces = this.spaces;
                int _position = this.position;
                // The first space's serial flag decides serial or parallel for the whole group.
                // Groups from dispatchTasks always hold at least one space, so a requester is
                // created.
                requester = spaces.size() == 0 ? null :
                        spaces.get(0).serial ? new SerialPlGroupRequester<>(spaces, _position)
                                : new ParallelPlGroupRequester<>(spaces, _position);
                if (requester != null) {
                    requester.request(owner.reqInfo, owner);
                }
            }
        }
    }
}
