package com.velvatra.paginglist.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.velvatra.paginglist.entity.PageResult;

import java.util.ArrayList;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The paged list behind BasePageResultFragment: a subclass loads one page ({@link #loadPage});
 * this keeps the items of the pages loaded so far, the page that came last and the network status
 * (0 loaded, 1 failed; a screen may set 3, a list left with no items).
 */
public abstract class BasePageResultViewModel<T extends PageResult<E>, E> extends AndroidViewModel {
    private final ArrayList<E> dataList = new ArrayList<>();
    private final MutableLiveData<Integer> netStatus = new MutableLiveData<>();
    private final MutableLiveData<PageResult<E>> pageResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String anchor;

    public BasePageResultViewModel(@NonNull Application application) {
        super(application);
    }

    /** The request for the first page (isRefresh) or the next one. */
    public abstract Flowable<T> loadPage(boolean isRefresh);

    /** The anchor of the page to ask for: none for the first page, else the last page's. */
    public String getPageParam(boolean isRefresh) {
        return isRefresh ? null : anchor;
    }

    public ArrayList<E> getDataList() {
        return dataList;
    }

    public MutableLiveData<Integer> getNetStatus() {
        return netStatus;
    }

    public MutableLiveData<PageResult<E>> getPageResult() {
        return pageResult;
    }

    /** Loads the first page again, or the next page after those loaded. */
    public void loadData(final boolean loadMore) {
        addDisposable(loadPage(!loadMore).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (!loadMore) {
                dataList.clear();
            }
            if (result.list != null) {
                dataList.addAll(result.list);
            }
            anchor = result.anchor;
            netStatus.setValue(0);
            pageResult.setValue(result);
        }, error -> netStatus.setValue(1)));
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
