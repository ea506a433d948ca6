/*
 * Keeps A/B test assignments: fetchAbTests downloads the list and stores it as JSON under the
 * "ab_test" key of a cache also named "ab_test", and getTestGroup reads that JSON back to find one
 * test's group. Each lookup re-parses the cached string and, on a match, sends a tracker click
 * event with the test's id, key and group. clearCache drops pending fetch subscriptions and the
 * stored JSON. One shared instance is reached through getInstance.
 */
package com.velvatra.abtestservice;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.abtestservice.constant.Const;
import com.velvatra.abtestservice.net.AbTestApi;
import com.velvatra.abtestservice.net.AbTestBean;
import com.velvatra.storage.ICacheService;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ListUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;

public class AbTestManager implements IAbTestManager {
  public final CompositeDisposable disposables;
  public ICacheService cacheService;

  private AbTestManager() {
    AppMethodBeat.i(4571);
    disposables = new CompositeDisposable();
    cacheService = new CommonSPService("ab_test");
    AppMethodBeat.o(4571);
  }

  public static AbTestManager getInstance() {
    AppMethodBeat.i(4572);
    AbTestManager instance = Inner.getInstance();
    AppMethodBeat.o(4572);
    return instance;
  }

  /**
   * The holder's static initializer builds the instance the first time Inner is used; the JVM runs
   * it once, so getInstance needs no locking.
   */
  public static class Inner {
    public static AbTestManager instance;

    static {
      AppMethodBeat.i(4570);
      instance = new AbTestManager();
      AppMethodBeat.o(4570);
    }

    public static AbTestManager getInstance() {
      return instance;
    }
  }

  /**
   * 获取ab实验组
   *
   * @param testKey 实验的key
   */
  public String getTestGroup(String testKey) {
    AppMethodBeat.i(4573);
    String abTestJson = cacheService.getWithDefault("ab_test", "");
    // Returns "" before any parsing when nothing is stored, such as before the first successful
    // fetch or after clearCache.
    if (TextUtils.isEmpty(abTestJson)) {
      AppMethodBeat.o(4573);
      return "";
    }
    Gson gson = new Gson();
    AbTestBean[] list = gson.fromJson(abTestJson, AbTestBean[].class);
    // Only the first entry whose key matches is used and reported; any later entry with the same
    // key is never reached.
    for (AbTestBean t : list) {
      Long testId = t.testId;
      String key = t.testKey;
      String group = t.testGroup;
      if (TextUtils.equals(key, testKey)) {
        HashMap<String,String> map = new HashMap<>();
        map.put("testId",testId.toString());
        map.put("testKey",key);
        map.put("testGroup",group);
        YppTracker.trackClickWithParams(Const.EVENT_ID, Const.PAGE_ID,map);
        AppMethodBeat.o(4573);
        return group;
      }
    }
    AppMethodBeat.o(4573);
    return "";
  }

  /** Reads a test's group from the cache ahead of its use, which reports the group it is in. */
  public void preload(String testKey) {
    getTestGroup(testKey);
  }

  public void clearCache() {
    AppMethodBeat.i(4606);
    // clear() cancels in-flight fetch subscriptions but leaves the container usable for later
    // fetchAbTests calls.
    disposables.clear();
    cacheService.remove("ab_test");
    AppMethodBeat.o(4606);
  }

  public void fetchAbTests() {
    AppMethodBeat.i(4605);
    Flowable<ResponseResult<List<AbTestBean>>> flowable = AbTestApi.fetchAbTests();
    ResultSubscriber<List<AbTestBean>> resultSubscriber = new ResultSubscriber<List<AbTestBean>>() {
      @Override
      public void onSuccesses(List<AbTestBean> data) {
        AppMethodBeat.i(4469);
        super.onSuccesses(data);
        // An empty list leaves the previously cached JSON in place instead of overwriting it.
        if (!ListUtils.isEmpty(data)) {
          Gson gson = new Gson();
          String abTestJson = gson.toJson(data);
          cacheService.put("ab_test", abTestJson);
        }
        AppMethodBeat.o(4469);
      }
    };
    flowable.subscribe(resultSubscriber);
    // Registering the subscriber lets clearCache cancel this fetch.
    disposables.add(resultSubscriber);
    AppMethodBeat.o(4605);
  }

}
