/*
 * Offers a one-time in-app upgrade and stores it under the key "professional" once the purchase is
 * consumed. onReady builds the billing client with the activity as its purchase listener and
 * starts the connection. A successful setup queries the product details, which price the upgrade
 * button and are kept for the click handler, and the purchase history, whose first record is
 * consumed. Both new and earlier purchases end in consumePurchase, which sets the flag, shows a
 * dialog and finishes the activity when the user confirms.
 */
package com.ixletro.app.password.ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.ixletro.app.AcknowledgePurchaseParams
import com.ixletro.app.AppSettings
import com.ixletro.app.BillingCallback
import com.ixletro.app.BillingClientStateListener
import com.ixletro.app.BillingResult
import com.ixletro.app.ConsumeResponseListener
import com.ixletro.app.PurchaseHistoryRecord
import com.ixletro.app.PurchaseHistoryResponseListener
import com.ixletro.app.PurchaseTokenParams
import com.ixletro.app.PurchasesUpdatedListener
import com.ixletro.app.SkuDetails
import com.ixletro.app.SkuDetailsParams
import com.ixletro.app.SkuDetailsResponseListener
import com.ixletro.app.ViewIds
import com.ixletro.app.password.R
import com.ixletro.app.password.ui.ParentActivity
import com.ixletro.app.password.widget.dialog.MessageDialog
import java.util.HashMap

class ProfessionalActivity : ParentActivity(),
    PurchasesUpdatedListener {
    /**
     * Set from the first product-details result and null until then; while it is null, clicks on
     * the upgrade button do nothing.
     */
    private var skuDetails: SkuDetails? = null
    /**
     * Assigned in onReady, so every billing call here, including those made from the listeners,
     * depends on onReady having run first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_professional)
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        val listener: PurchasesUpdatedListener = this

        // The activity passes itself as the listener, so onPurchasesUpdated receives the result of
        // the flow launched by PurchaseClickListener.
        billingClient = BillingClient.newBuilder(getBaseActivity()).enablePendingPurchases()
                .setListener(listener)
                .build()

        // Product and history queries start only in BillingSetupListener, after setup reports OK.
        billingClient.startConnection(BillingSetupListener())

        (findCachedView(ViewIds.Ids.btnUpgrade) as Button)
                .setOnClickListener(PurchaseClickListener())
    }

    /**
     * Returns with no effect on a null or non-OK result or a null list; otherwise only the first
     * purchase in the list is examined.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
        if (billingResult == null) {
            return
        }
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        if (purchases == null) {
            return
        }
        val purchase = purchases[0]
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // Acknowledgement is requested only for a purchase not yet acknowledged, and its
                // result goes to ConsumeListener, whose body is empty; consumption follows either
                // way.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ConsumeListener)
                }
                consumePurchase(purchase.purchaseToken)
            }
        }
    }

    /**
     * Marks the upgrade as owned only when the consume call reports OK; any other response code
     * leaves the flag and the screen unchanged.
     */
    fun consumePurchase(token: String) {
        val consumeParams = PurchaseTokenParams.newBuilder()
                .setPurchaseToken(token)
                .build()
        billingClient.consumeAsync(consumeParams, object : ConsumeResponseListener {
            override fun onConsumeResponse(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    AppSettings.putBoolean("professional", true)
                    MessageDialog.Builder(getActivity())
                            .setMessage(R.string.professional_upgrade_success)
                            .setPositiveButton(R.string.button_confirm, DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                // The activity closes only when the user confirms the dialog, not
                                // as soon as the consume finishes.
                                finish()
                            })
                            .create()
                            .show()
                }
            }
        })
    }

    // Looks up a view by id once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A lookup that finds nothing stores null, so the next call with that id searches the
        // layout again.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    inner class BillingSetupListener : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // On any other response code nothing is queried, so the button keeps its layout text
            // and clicks do nothing.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val skuList: MutableList<String> = ArrayList()
                skuList.add("professional")
                val params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(BillingClient.SkuType.INAPP)
                billingClient.querySkuDetailsAsync(params.build(), SkuDetailsListener())
                billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, PurchaseHistoryListener())
            }
        }

        override fun onBillingServiceDisconnected() {
            // Reconnects with this same listener, so a later successful setup runs both queries
            // again.
            billingClient.startConnection(this)
        }

        inner class SkuDetailsListener : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.isNotEmpty()) {
                        // Only the first entry is kept; the button text is built from
                        // professional_upgrade_now_format with that entry's price.
                        skuDetails = list[0]
                        (findCachedView(ViewIds.Ids.btnUpgrade) as Button).text =
                                getString(R.string.professional_upgrade_now_format, skuDetails?.price)
                    }
                }
            }
        }

        inner class PurchaseHistoryListener : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(billingResult: BillingResult, historyList: List<PurchaseHistoryRecord>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The first history record's token is consumed, so an earlier purchase goes
                    // through the same flag-and-dialog path as a new one.
                    if (historyList!!.isNotEmpty()) {
                        val history = historyList[0]
                        consumePurchase(history.purchaseToken)
                    }
                }
            }
        }
    }

    private inner class PurchaseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Launching the flow needs this feature check to return OK and the product details to
            // be loaded.
            val billingResult: BillingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR)
            val responseCode = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                val details = skuDetails ?: return
                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .build()
                billingClient.launchBillingFlow(getActivity(), billingFlowParams)
            }
        }
    }

    private val ConsumeListener = BillingCallback { }
}
