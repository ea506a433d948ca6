/*
 * Connects the wallet recharge screen to Google Play Billing. startBillingConnections builds the
 * client and connects. A successful setup fetches product details for the ids in rechargeInfo,
 * then hands the filtered list to rechargeViewModel, and also re-checks purchases the user already
 * owns. Each PURCHASED purchase, whether it comes from launchPurchaseFlow or from that re-check,
 * is first confirmed with the wallet server and only then consumed. The outcome is posted to
 * consumeResultLiveData. rechargeViewModel and rechargeInfo must be set before
 * startBillingConnections, and startBillingConnections must run before any other billing call,
 * because the client is lateinit.
 */
package com.bx.basewallet.recharge.google

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.bx.basewallet.api.BaseWalletApi
import com.bx.basewallet.model.GooglePurchaseConfirm
import com.bx.basewallet.model.GoogleResponse
import com.bx.basewallet.model.RechargeInfo
import com.bx.basewallet.model.RechargeListItem
import com.bx.basewallet.recharge.RechargeViewModel
import com.bx.bxui.common.BXDialogHelp
import com.bx.bxui.common.BXRxLoading
import com.bx.repository.viewmodel.RxViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil
import java.util.HashMap
import java.util.HashSet

/**
 * Serves as its own purchase listener and connection listener, so every callback from the one
 * BillingClient lands in the overrides below.
 */
class GoogleBillingViewModel(application: Application) : RxViewModel(application), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Posted true whenever setup ends with any code other than OK; it is never posted false.
     */
    val setupFailedLiveData = MutableLiveData<Boolean>()
    /**
     * True once a purchase has been confirmed by the server and consumed by Play; false when
     * consumption fails for a reason other than a lost connection.
     */
    val consumeResultLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Receives the product list after Play details are attached, so it must be assigned before
     * setup completes with OK.
     */
    lateinit var rechargeViewModel: RechargeViewModel
    lateinit var playStoreBillingClient: BillingClient
    /**
     * Source of the product ids to query; handleRechargeInfo replaces its productResponseList in
     * place with the filtered list.
     */
    var rechargeInfo: RechargeInfo? = null
    /**
     * Moves server confirmation, dialog dismissal and re-queries onto the main looper, where the
     * loading UI tied to the current activity is created.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only logs; a reconnect happens later, when a purchase update reports SERVICE_DISCONNECTED or
     * the subscription check sees -1.
     */
    override fun onBillingServiceDisconnected() {
        AppMethodBeat.i(3349)

        LogUtil.e(TAG, "GoogleBilling, onBillingServiceDisconnected")

        AppMethodBeat.o(3349)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        AppMethodBeat.i(3342)

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtil.e(TAG, "GoogleBilling, onBillingSetupFinished successfully")
                // Product details and the owned-purchase check both need a ready client, so they
                // start only here and not in startBillingConnections.
                querySkuDetailsAsync(BillingClient.SkuType.INAPP)
                // Picks up purchases left unconsumed by an earlier session, for example after a
                // crash between payment and consumption, so they are confirmed and consumed now.
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                // Billing API version is not supported for the type requested.
                LogUtil.e(TAG, "GoogleBilling, onBillingSetupFinished BILLING_UNAVAILABLE " + billingResult.debugMessage)
                setupFailedLiveData.postValue(true)
            }
            else -> {
                // Handle any other error codes.
                LogUtil.e(TAG, "GoogleBilling, onBillingSetupFinished UNKNOWN " + billingResult.debugMessage)
                setupFailedLiveData.postValue(true)
            }
        }

        AppMethodBeat.o(3342)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        AppMethodBeat.i(3334)

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtil.e(TAG, "GoogleBilling, $this, purchase success!!!")
                // A null list with OK is ignored; otherwise the list goes through toSet so a
                // repeated purchase object is processed only once.
                purchases?.apply {
                    processPurchases(purchases.toSet())
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                LogUtil.e(TAG, "GoogleBilling, purchase ITEM_ALREADY_OWNED!!!")
                LogUtil.e(TAG, "GoogleBilling, ${billingResult.debugMessage}")
                // Play reports the item as owned when an earlier purchase was never consumed;
                // re-reading owned purchases sends it through confirm and consume, which frees the
                // item so it can be bought again.
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            else -> LogUtil.e(TAG, "GoogleBilling, ${billingResult.debugMessage}")
        }

        AppMethodBeat.o(3334)
    }

    /**
     * Returns true only when a new connection attempt was started; an already ready client is left
     * alone. The attempt's result arrives in onBillingSetupFinished.
     */
    private fun connectToPlayBillingService(): Boolean {
        AppMethodBeat.i(3332)
        LogUtil.e(TAG, "GoogleBilling, connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            AppMethodBeat.o(3332)
            return true
        }
        AppMethodBeat.o(3332)
        return false
    }

    private fun notifyServerPurchaseSuccess(purchase: Purchase) {
        AppMethodBeat.i(3338)

        LogUtil.e(TAG, "GoogleBilling, notifyServerPurchaseSuccess: $purchase")
        // The id passed as payLoad in launchPurchaseFlow, carried back on the Purchase, so the
        // server can match the payment to the wallet account; it may be null.
        val accountId = purchase.accountIdentifiers?.obfuscatedAccountId
        // 通知服务端确认本次购买，成功后再消耗
        val flowable = BaseWalletApi.confirmGooglePurchase(GooglePurchaseConfirm(getFirstSku(purchase), purchase.purchaseToken, AppUtil.getAppPackageName(), accountId)).compose(BXRxLoading.loadingTransformerWithCancelable(AppLifecycleManager.getInstance().currentActivity, false))
        val subscriber = object : ResultSubscriber<GoogleResponse?>() {
            // Consumption waits for the server's success. If the request fails, the purchase stays
            // unconsumed and the next owned-purchase query retries the whole sequence.
            override fun onSuccesses(model: GoogleResponse?) {
                AppMethodBeat.i(3293)

                super.onSuccesses(model)
                consumePurchase(purchase)

                AppMethodBeat.o(3293)
            }
        }
        flowable.subscribe(subscriber)
        // Registered with the view model so the request is disposed when the view model is
        // cleared.
        addDisposable(subscriber)

        AppMethodBeat.o(3338)
    }

    private fun processPurchases(purchasesResult: Set<Purchase>) {
        AppMethodBeat.i(3336)

        LogUtil.e(TAG, "GoogleBilling, processPurchases called")

        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        LogUtil.e(TAG, "GoogleBilling, processPurchases newBatch content $purchasesResult")
        // Each PURCHASED entry starts its own server confirmation. A purchase reported again by a
        // later query is confirmed again until it has been consumed.
        purchasesResult.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    LogUtil.e(TAG, "GoogleBilling, processPurchases:PURCHASED!!! is $purchase")
                    mainHandler.post {
                        AppMethodBeat.i(3314)

                        notifyServerPurchaseSuccess(purchase)

                        AppMethodBeat.o(3314)
                    }
                }
                // Pending purchases are only logged. They come back as PURCHASED through a later
                // purchase update or query once payment completes.
                Purchase.PurchaseState.PENDING -> {
                    LogUtil.e(TAG, "GoogleBilling, Received a pending purchase of SKU: ${getFirstSku(purchase)}")
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {}
            }
        }

        AppMethodBeat.o(3336)
    }

    /**
     * Returns the first non-empty SKU, or an empty string when the list holds none. Skus ["",
     * "coin_60"] yields "coin_60".
     */
    private fun getFirstSku(purchase: Purchase): String {
        AppMethodBeat.i(3351)

        val firstSku = purchase.skus.firstOrNull {
            !it.isNullOrEmpty()
        } ?: ""

        AppMethodBeat.o(3351)
        return firstSku
    }

    private fun queryPurchasesAsync() {
        AppMethodBeat.i(3347)

        LogUtil.e(TAG, "GoogleBilling, queryPurchasesAsync called")

        // Gathers in-app and, when supported, subscription purchases into one set; queryPurchases
        // returns its result directly, so processing runs before this method returns.
        val purchases = HashSet<Purchase>()
        playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP).apply {
            LogUtil.e(TAG, "GoogleBilling, queryPurchasesAsync INAPP results: ${this?.purchasesList?.size}")
            purchasesList?.apply {
                purchases.addAll(this)
            }
        }

        // Each call makes a fresh feature check, which may also start a reconnect.
        if (isSubscriptionSupported2()) {
            playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS).run {
                purchasesList?.apply {
                    purchases.addAll(this)
                }
                LogUtil.e(TAG, "GoogleBilling, queryPurchasesAsync SUBS results: ${purchasesList?.size}")
            }
        }

        processPurchases(purchases)

        AppMethodBeat.o(3347)
    }

    private fun isSubscriptionSupported2(): Boolean {
        AppMethodBeat.i(3348)

        var isSupported = false
        val billingResult =
            playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // The raw codes match the library's SERVICE_DISCONNECTED (-1) and OK (0). On -1 a
        // reconnect is started, but this call still returns false.
        when (billingResult.responseCode) {
            -1 -> connectToPlayBillingService()
            0 -> {
                isSupported = true
            }
            else -> {
                LogUtil.e(TAG, "GoogleBilling, isSubscriptionSupported() error: ${billingResult.debugMessage}")
            }
        }

        AppMethodBeat.o(3348)
        return isSupported
    }

    private fun querySkuDetailsAsync(type: String) {
        AppMethodBeat.i(3345)

        LogUtil.e(TAG, "GoogleBilling, querySkuDetailsAsync:Start")

        // With no rechargeInfo nothing is queried and rechargeViewModel never receives a list.
        if (rechargeInfo != null) {
            LogUtil.e(TAG, "GoogleBilling, querySkuDetailsAsync:rechargeInfo != null")

            val skuIdList = arrayListOf<String>()
            val skuIdItemMap = HashMap<String, RechargeListItem>()
            val productResponseList = rechargeInfo!!.productResponseList
            productResponseList?.apply {
                for (item: RechargeListItem in this) {
                    skuIdList.add(item.productId)
                    // The map lets the async callback find the item for each returned SKU. If two
                    // items share a productId, the later one wins and only it receives details.
                    skuIdItemMap[item.productId] = item
                }
            }
            LogUtil.d("GoogleBilling, Product Ids:$skuIdList")

            val params = SkuDetailsParams.newBuilder().setSkusList(skuIdList).setType(type).build()

            playStoreBillingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                    AppMethodBeat.i(3318)

                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            Log.e(TAG, "GoogleBilling, ${Thread.currentThread()}-skuDetailsList: $skuDetailsList")
                            // An empty or null detail list posts nothing, so the screen keeps
                            // whatever it showed before.
                            if (!skuDetailsList.isNullOrEmpty()) {
                                skuDetailsList?.map {
                                    Log.e(TAG, "skuDetails: $it")
                                    // SKUs that Play returns but that are not in the map are
                                    // ignored.
                                    val item = skuIdItemMap[it.sku]
                                    item?.skuDetails = it
                                }
                                // Reads the field again at callback time rather than the list
                                // captured above.
                                handleRechargeInfo(rechargeInfo!!)
                            }
                        }
                        else -> {
                            LogUtil.e(TAG, "GoogleBilling, ${billingResult.debugMessage}")
                        }
                    }

                    AppMethodBeat.o(3318)
                }
            })
        }

        AppMethodBeat.o(3345)
    }

    /**
     * Keeps only products for which Play returned details, so every item shown can be bought. Five
     * server products with three matches give a list of three.
     */
    private fun handleRechargeInfo(rechargeInfo: RechargeInfo) {
        AppMethodBeat.i(3346)

        LogUtil.e(TAG, "GoogleBilling, handleGoogleBillingBackInfo Start")
        val removedAList: MutableList<RechargeListItem> = mutableListOf()
        val productResponseList = rechargeInfo.productResponseList

        productResponseList?.forEach {
            val skuDetails = it.skuDetails
            if (skuDetails != null) {
                removedAList.add(it)
            }
        }
        // Overwrites the list on the shared object, so a later query sends only the products that
        // survived this filter.
        rechargeInfo.productResponseList = removedAList
        rechargeViewModel.rechargeInfoLiveData.postValue(rechargeInfo)
        LogUtil.e(TAG, "GoogleBilling, handleGoogleBillingBackInfo End")

        AppMethodBeat.o(3346)
    }

    /**
     * The same payLoad goes in as both account and profile id. The result of launchBillingFlow is
     * not checked; the purchase outcome arrives in onPurchasesUpdated.
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, payLoad: String) {
        AppMethodBeat.i(3350)

        val flowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(payLoad).setObfuscatedProfileId(payLoad).build()
        playStoreBillingClient.launchBillingFlow(activity, flowParams)

        AppMethodBeat.o(3350)
    }

    private fun consumePurchase(purchase: Purchase) {
        AppMethodBeat.i(3340)

        // Blocks the current activity while Play consumes the token; the dialog is dismissed on
        // every outcome.
        val dialog = BXDialogHelp.createCancelableLoadingDialog(AppLifecycleManager.getInstance().currentActivity, false)
        dialog.show()

        LogUtil.e(TAG, "GoogleBilling, handleConsumablePurchasesAsync  is $purchase")

        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        playStoreBillingClient.consumeAsync(consumeParams, object : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                AppMethodBeat.i(3290)

                // The consume callback may run off the main thread, so the dialog is dismissed
                // through the main handler.
                mainHandler.post {
                    AppMethodBeat.i(3282)

                    dialog.dismiss()

                    AppMethodBeat.o(3282)
                }
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        LogUtil.e(TAG, "GoogleBilling, handleConsumablePurchasesAsync success:")
                        consumeResultLiveData.postValue(true)
                    }
                    // Only logs; neither consumeResultLiveData nor a re-query is triggered here.
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        LogUtil.e(TAG, "GoogleBilling, ${Thread.currentThread()}, handleConsumablePurchasesAsync GoogleBilling consume异常:" + "${billingResult.responseCode}+, ${billingResult.debugMessage}")
                    }
                    else -> {
                        // A failed consume leaves the purchase owned, so the re-query below runs
                        // it through server confirmation and consumption again.
                        LogUtil.e(TAG, "GoogleBilling, ${Thread.currentThread()}, handleConsumablePurchasesAsync GoogleBilling consume异常:" + "${billingResult.responseCode}+, ${billingResult.debugMessage}")
                        //这里要处理消耗失败
                        consumeResultLiveData.postValue(false)
                        // 重新查询未消耗的购买
                        mainHandler.post {
                            AppMethodBeat.i(3284)

                            queryPurchasesAsync()

                            AppMethodBeat.o(3284)
                        }
                    }
                }

                AppMethodBeat.o(3290)
            }
        })

        AppMethodBeat.o(3340)
    }

    override fun onCleared() {
        AppMethodBeat.i(3330)

        super.onCleared()
        // startBillingConnections may never have run, so the lateinit client is checked before the
        // connection is ended.
        if (::playStoreBillingClient.isInitialized) {
            playStoreBillingClient.endConnection()
        }

        AppMethodBeat.o(3330)
    }

    companion object {
        private const val TAG = "GoogleBillingViewModel"
    }

    fun startBillingConnections() {
        AppMethodBeat.i(3331)

        LogUtil.e(TAG, "GoogleBilling, startBillingConnections")

        // Each call builds a new client and replaces the field. enablePendingPurchases lets Play
        // deliver PENDING purchases, which processPurchases only logs.
        playStoreBillingClient = BillingClient.newBuilder(getApplication<Application>()).enablePendingPurchases().setListener(this).build()

        connectToPlayBillingService()

        AppMethodBeat.o(3331)
    }
}
