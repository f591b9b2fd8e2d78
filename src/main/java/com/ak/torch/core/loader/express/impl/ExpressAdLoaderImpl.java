/*
 * Requests express ads for one ad space and passes them to the caller's listener as a list of
 * TorchExpressAd wrappers. The constructor gives the loader a random id and registers it with
 * AkSystem under that id as the converter for ExpressAdRequesterService, which stamps the
 * configured ExpressAdSize onto that service. loadAds puts the same id on the request, and destroy
 * unregisters it. The request is launched with this object as its listener, so results come back
 * through onAdLoadSuccess or onAdLoadFailed, which hand them to mListener through
 * Task.callonUIThread.
 */
package com.ak.torch.core.loader.express.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.c.request.RequestLauncher;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.adsource.ExpressAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ExpressAdLoaderImpl implements TorchExpressAdLoader,
        Converter<ExpressAdRequesterService>, TorchAdLoaderListener<List<IExpressAdapter>> {

  private Context mActivity;
  TorchAdLoaderListener<List<TorchExpressAd>> mListener;
  private TorchAdSpace mAdSpace;
  private ExpressAdSize mAdSize;
  private String mLoaderId;
  private int mAdNum;
  private String mReqAdSize;
  private int mAdType;

  public ExpressAdLoaderImpl(TorchAdSpace adSpace, ExpressAdSize expressAdSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
    mListener = listener;
    mAdSpace = adSpace;
    mAdSize = expressAdSize;
    // Each loader gets its own id, so several loaders can keep separate converters registered in
    // AkSystem at the same time.
    mLoaderId = AkDeviceUtils.randomUUID();
    AkSystem.addConverter(mLoaderId, ExpressAdRequesterService.class, this);
  }

  @Override
  public void loadAds() {
    // A null ad space never reaches the request launcher; the failure goes through the same
    // onAdLoadFailed path as a failed request, so the caller still gets a callback.
    if (null == mAdSpace) {
      onAdLoadFailed(11000016, "请添加广告位ID");
      return;
    }
    ReqInfo reqInfo = new ReqInfo();
    reqInfo.setTorchAdSpaceInfo(mAdSpace);
    reqInfo.setDisplayType(14);

    reqInfo.setLoaderId(mLoaderId);
    // Test values are sent as they stand: until the setters run, the size is null and the count
    // and type are 0.
    TestAdInfo testAdInfo = new TestAdInfo();
    testAdInfo.setTestAdSize(mReqAdSize);
    testAdInfo.setTestAdNum(mAdNum);
    testAdInfo.setTestAdType(mAdType);
    reqInfo.setTestAdInfo(testAdInfo);
    RequestLauncher.create();
    RequestLauncher.launch(reqInfo, this);
  }

  @Override
  public void destroy() {
    AkSystem.removeConverterByUuid(mLoaderId);
  }

  @Override
  public void setTestAdNum(int num) {
    mAdNum = num;
  }

  @Override
  public void setTestAdType(int code) {
    mAdType = code;
  }

  @Override
  public void setTestAdSize(String size) {
    mReqAdSize = size;
  }

  @NonNull
  @Override
  public ExpressAdRequesterService converter(@NonNull ExpressAdRequesterService service) {
    service.setExpressAdSize(mAdSize);
    return service;
  }

  private boolean hasListener() {
    return mListener != null;
  }

  @Override
  public void onAdLoadSuccess(final List<IExpressAdapter> ad) {
    if (hasListener()) {
      Task.callonUIThread(new Callable<Void>() {
        @Override
        public Void call() {
          // The list is built inside the posted task, one wrapper per adapter in the same order.
          // An empty result gives an empty list, and ad must not be null because its size is read.
          List<TorchExpressAd> torchExpressAdList = new ArrayList<>();
          for (int i = 0; i < ad.size(); i++) {
            TorchExpressAd torchExpressAd = new TorchExpressAd(ad.get(i));
            torchExpressAdList.add(torchExpressAd);
          }
          mListener.onAdLoadSuccess(torchExpressAdList);
          return null;
        }
      });
    }
  }

  @Override
  public void onAdLoadFailed(final int errCode, final String errMsg) {
    if (hasListener()) {
      Task.callonUIThread(new Callable<Void>() {
        @Override
        public Void call() {
          mListener.onAdLoadFailed(errCode, errMsg);
          return null;
        }
      });
    }
  }
}
