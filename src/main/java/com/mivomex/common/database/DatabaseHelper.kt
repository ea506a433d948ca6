/*
 * Reads and writes the keyword history and the locally saved fun records in the XXQDatabase Room
 * database. Each write runs on the RxJava io scheduler in a subscription that nobody keeps.
 * Keyword reads return a Flowable that queries again whenever Room's invalidation tracker reports
 * a change to the KeywordInfo table. The write handlers are BiConsumers that ignore the error
 * argument, and SaveLocalFunObserver chooses between update and insert from the result of a Maybe
 * lookup.
 */
package com.mivomex.common.database

import android.annotation.SuppressLint
import androidx.room.InvalidationTracker
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DatabaseHelper {

    /**
     * The saved keywords, newest first, on the main thread; a new list follows each change of the
     * table.
     */
    fun queryKeywords(): Flowable<List<KeywordInfo>> {
        // LATEST keeps only the newest list if the main thread falls behind.
        return Flowable.create<List<KeywordInfo>>({ emitter ->
            val database = XXQDatabase.getInstance()
            val observer = object : InvalidationTracker.Observer("KeywordInfo") {
                override fun onInvalidated(tables: MutableSet<String>) {
                    if (!emitter.isCancelled) emitter.onNext(database.xxqDao.queryKeywords())
                }
            }
            database.invalidationTracker.addObserver(observer)
            // Removing the observer on cancel stops the tracker from calling into a finished
            // stream.
            emitter.setCancellable { database.invalidationTracker.removeObserver(observer) }
            // The first list is emitted on subscribe, before any change happens.
            emitter.onNext(database.xxqDao.queryKeywords())
        }, BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .doOnError(QueryAllErrorHandler<Throwable>())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    fun insertKeyword(keywordInfo: KeywordInfo) {
        Single.just(keywordInfo).subscribeOn(Schedulers.io()).subscribe(SaveKeywordHandler<KeywordInfo, Throwable>())
    }

    @SuppressLint("CheckResult")
    fun clearKeywords() {
        // The emitted string is never read; it only triggers DeleteAllHandler on the io thread.
        Single.just("").subscribeOn(Schedulers.io()).subscribe(DeleteAllHandler<String, Throwable>())
    }

    /**
     * The moment of this type is published: the user's locally saved one of that type goes.
     */
    @SuppressLint("CheckResult")
    fun savePublishType(userId: String, funType: String) {
        // The emitted value is userId, and funType travels in the handler's constructor.
        Single.just(userId).subscribeOn(Schedulers.io()).subscribe(DeleteLocalFunHandler<String, Throwable>(funType))
    }

    /**
     * 删除所有的关键字
     */
    class DeleteAllHandler<T1, T2> : BiConsumer<String, Throwable> {
        override fun accept(t1: String?, t2: Throwable?) {
            XXQDatabase.getInstance().xxqDao.deleteAllKeywords()
        }
    }

    /**
     * 取出关键字错误时处理
     */
    class QueryAllErrorHandler<T> : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            //处理失败
            if (t != null) (t as java.lang.Throwable).printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun insertLocalFun(localFunInfo: LocalFunInfo) {
        Single.just(localFunInfo).subscribeOn(Schedulers.io()).subscribe(BiConsumer { t1, t2 -> XXQDatabase.getInstance().xxqDao.insertLocalFunInfo(t1) })
    }

    @SuppressLint("CheckResult")
    fun updateLocalFun(funInfo: LocalFunInfo, id: Int) {
        // t1 is the id of the row to update, and a null funTopicId is stored as 0.
        Single.just(id).subscribeOn(Schedulers.io()).subscribe(BiConsumer { t1, t2 ->  XXQDatabase.getInstance().xxqDao.updateLocalFunInfo(funInfo.funContent, funInfo.funTopicId ?: 0, funInfo.location, funInfo.imageList, funInfo.videoPath, t1)
        })
    }

    /**
     * Observes a lookup for an existing record: a found record is updated with funInfo by its id,
     * while an empty result or an error inserts funInfo as a new row.
     */
    class SaveLocalFunObserver(private val helper: DatabaseHelper, private val funInfo: LocalFunInfo) : MaybeObserver<LocalFunInfo> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: LocalFunInfo) {
            helper.updateLocalFun(funInfo, t.id)
        }

        override fun onComplete() {
            helper.insertLocalFun(funInfo)
        }

        override fun onError(e: Throwable) {
            helper.insertLocalFun(funInfo)
        }

    }

/**
 * 删除关键字时处理
 */
class DeleteByIdHandler<T1, T2> : BiConsumer<KeywordInfo, Throwable> {
    override fun accept(t1: KeywordInfo?, t2: Throwable?) {
        // t1!! throws if the Single delivers null, as it does on error.
        XXQDatabase.getInstance().xxqDao.deleteKeywords(t1!!)
    }
}

/**
 * 保存关键字时的处理
 */
class SaveKeywordHandler<T1, T2> : BiConsumer<KeywordInfo, Throwable> {
    override fun accept(t1: KeywordInfo?, t2: Throwable?) {
        val database = XXQDatabase.getInstance()
        database.xxqDao.countKeywords()
            .subscribeOn(Schedulers.io())
            .flatMap { if(it == 11){
                database.xxqDao.deleteFirstKeyword()
                // Both branches emit a value so that the insert in subscribe runs either way.
                Maybe.just(Unit)
            }else {
                Maybe.just(true)
            }
            }
            .observeOn(Schedulers.io())
            .subscribe {
                    //查询完成后保存数据
                    database.xxqDao.insertKeyword(t1!!)
                }
    }
}

/**
 * 删除本地功能记录时的处理
 */
class DeleteLocalFunHandler<T1, T2>(private val localFunId: String) : BiConsumer<String, Throwable> {
    override fun accept(t1: String?, t2: Throwable?) {
        // localFunId holds the funType given to savePublishType.
        XXQDatabase.getInstance().xxqDao.deleteByUserIdAndFunType(t1!!, localFunId)
    }
}
}
