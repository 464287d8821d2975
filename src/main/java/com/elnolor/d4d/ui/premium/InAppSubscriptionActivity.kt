/*
 * Sells two subscriptions through Play Billing and shows whether the user already owns one.
 * onCreate connects the billing client, loads SubscriptionPrefs and asks the backend for prices.
 * Once the connection is up, queryOwnedSubscriptions fetches the plan details.
 * onSubscriptionsQueried then reads the completed purchases into ownedSkus and calls updateUi,
 * which switches the layouts and stores the subscribed flag. The buy buttons launch the billing
 * flow with the cached SkuDetails. onPurchasesUpdated saves, acknowledges and records each
 * completed purchase, and the acknowledgement callback queries again and thanks the user. Prices
 * are always shown from SubscriptionPrefs, which the backend response updates.
 */
package com.elnolor.d4d.ui.premium

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.elnolor.d4d.R
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.webview.D4DWebView
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.BillingMessageHelper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.SubscribeLayoutBinding
import com.elnolor.d4d.preferences.SubscriptionPrefs

/**
 * The activity registers itself as its billing client's listener, so results of launchBillingFlow
 * arrive in onPurchasesUpdated.
 */
class InAppSubscriptionActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var binding: SubscribeLayoutBinding

    private var billingClient: BillingClient? = null
    /**
     * Stays null until a successful details query returns "d4d_monthly". Until then the monthly
     * buy button does nothing.
     */
    private var monthlySkuDetails: SkuDetails? = null
    private var yearlySkuDetails: SkuDetails? = null
    private var subscriptionManager: SubscriptionPrefs? = null
    /**
     * These fields hold the last backend response only. The screen reads prices and the info
     * address back from subscriptionManager, not from these fields.
     */
    private var monthlyRate: String? = null
    private var yearlyRate: String? = null
    private var infoUrl: String? = null
    /**
     * Set only in onAcknowledged. It makes the back key restart Home instead of just closing the
     * screen.
     */
    private var purchased: Boolean = false

    /**
     * Both queries use these ids, but updateUi and onSubscriptionsQueried compare against literal
     * strings. A new plan would need matching checks there too.
     */
    private val skuIds = listOf(
        "d4d_monthly",
        "d4d_yearly"
    )

    /** The subscriptions the app sells, as Home checks the user's purchases against them. */
    fun getSkuList(): List<String> = skuIds

    /**
     * Ids of completed purchases, filled from queryPurchases and onPurchasesUpdated and never
     * cleared. Every check uses contains, so an id added twice changes nothing.
     */
    private val ownedSkus = ArrayList<String>()

    // ── Setup ──────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscribeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupBillingClient()
        // updateUi and the price code dereference subscriptionManager with !!, so it must be
        // assigned in onCreate.
        subscriptionManager = SubscriptionPrefs(applicationContext)
        subscriptionManager!!.load()

        // Runs alongside billing setup, and either may finish first. Both end in updatePriceTexts.
        fetchSubscriptionDetails()

        binding.monthlyBuyButton.setOnClickListener { this.onMonthlyClicked(it) }
        binding.yearlyBuyButton.setOnClickListener { this.onYearlyClicked(it) }
        binding.closeButton.setOnClickListener { this.onBackClicked(it) }
    }

    // Called once Google Play has processed the acknowledgement of a purchase
    private fun onAcknowledged(billingResult: BillingResult) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage: String = billingResult.debugMessage
        BillingMessageHelper.showMessage(this, debugMessage)
        BillingMessageHelper.showResponseCode(this, responseCode)

        // Queries again so ownedSkus and the screen include the new plan. purchased and the dialog
        // follow whatever responseCode came back.
        queryOwnedSubscriptions()

        purchased = true
        val msg = getString(R.string.R_thank_you_for_supporting_nd4d_online)
        showThanksDialog(msg)
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // Play Billing refunds subscriptions that are not acknowledged within three days. The
        // callback may arrive after the user has left the screen.
        billingClient?.acknowledgePurchase(params) { billingResult ->
            onAcknowledged(billingResult)
        }
    }

    private fun showThanksDialog(msg: String) {
        // The acknowledgement callback can arrive after the activity is gone, and a dialog cannot
        // be shown on a destroyed activity.
        if (isDestroyed) return

        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
        builder.setNeutralButton("OK", null)
        builder.create().show()
    }

    // Switches the screen between the purchase offer and the subscribed state
    private fun updateUi() {
        // && binds tighter than ||, so the offer shows when the list is empty or holds neither id.
        // For example, ["other"] shows the offer and ["d4d_yearly"] shows the subscribed state.
        if (ownedSkus.isEmpty() || !ownedSkus.contains("d4d_monthly") && !ownedSkus.contains("d4d_yearly")) {
            binding.premiumOfferLayout.visibility = View.VISIBLE
            binding.titleText.setText(R.string.R_buy_premium_version)
            binding.descriptionText.setText(R.string.R_show_us_your_support_by_using_the_premium_version_without_ads)
            binding.statusImage.setImageResource(R.drawable.google_ads_ic)

            binding.subscribedLayout.visibility = View.GONE
            binding.subscribedMessage.visibility = View.GONE

            binding.monthlySubscribedBadge.visibility = View.GONE
            binding.yearlySubscribedBadge.visibility = View.GONE

            binding.monthlyBuyButton.visibility = View.VISIBLE
            binding.yearlyBuyButton.visibility = View.VISIBLE

            binding.closeButton.visibility = View.VISIBLE

            subscriptionManager!!.setSubscribed(false)
        } else {
            binding.premiumOfferLayout.visibility = View.GONE
            binding.titleText.setText(R.string.R_thank_you_for_supporting_nd4d_online)
            binding.descriptionText.setText(R.string.R_thank_you_to_you_we_are_continuing_developing_our_app)
            binding.statusImage.setImageResource(R.drawable.subscribed_done)

            binding.subscribedLayout.visibility = View.VISIBLE
            binding.subscribedMessage.visibility = View.VISIBLE

            binding.closeButton.visibility = View.GONE

            val sb = StringBuffer()
            for (sku in ownedSkus) {
                sb.append(sku)
                sb.append("--\n")
            }

            // Example: with ownedSkus = ["d4d_monthly"], the monthly badge shows and its button
            // hides. The yearly button stays visible, so the other plan can still be bought.
            if (ownedSkus.contains("d4d_monthly")) {
                binding.monthlySubscribedBadge.visibility = View.VISIBLE
                binding.monthlyBuyButton.visibility = View.GONE
            } else {
                binding.monthlySubscribedBadge.visibility = View.GONE
                binding.monthlyBuyButton.visibility = View.VISIBLE
            }
            if (ownedSkus.contains("d4d_yearly")) {
                binding.yearlySubscribedBadge.visibility = View.VISIBLE
                binding.yearlyBuyButton.visibility = View.GONE
            } else {
                binding.yearlySubscribedBadge.visibility = View.GONE
                binding.yearlyBuyButton.visibility = View.VISIBLE
            }

            subscriptionManager!!.setSubscribed(true)
        }

        // Runs in both branches, so prices from prefs show even before the backend answers.
        updatePriceTexts()
    }

    private fun queryOwnedSubscriptions() {
        // isReady is null only when billingClient is null, and then the !! throws.
        // setupBillingClient must have run first.
        val billingClientReady = billingClient?.isReady
        if (billingClientReady!!) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuIds)
                .setType("subs")
                .build()

            billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                onSubscriptionsQueried(billingResult, skuDetailsList)
            }
        } else {
            println("Billing Client not ready")
        }
    }

    // Collects the purchased subscriptions and caches the details of both plans
    private fun onSubscriptionsQueried(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // 0 is the OK response code. A failed or empty result leaves ownedSkus and the screen
        // unchanged.
        if (billingResult.responseCode != 0 || skuDetailsList == null || skuDetailsList.isEmpty()) return

        // Reads purchases from Play's local cache synchronously. Only the first product id of each
        // purchase is recorded.
        val purchasesResult = billingClient?.queryPurchases("subs")
        if (purchasesResult?.purchasesList != null) {
            for (purchase in purchasesResult.purchasesList!!) {
                if (!isPurchaseCompleted(purchase)) continue
                ownedSkus.add(purchase.skus[0])
            }
        }

        // Details are matched by id, and any other product in the list is ignored.
        for (details in skuDetailsList) {
            if (details.sku == "d4d_monthly") monthlySkuDetails = details
            if (details.sku == "d4d_yearly") yearlySkuDetails = details
        }

        updateUi()
    }

    // Purchase state 1 means the purchase is completed
    private fun isPurchaseCompleted(purchase: Purchase): Boolean {
        return purchase.purchaseState == 1
    }

    private fun launchBillingFlow(skuDetails: SkuDetails) {
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient?.launchBillingFlow(this, params)
    }

    // Loads the subscription prices and the info page address from the backend
    private fun fetchSubscriptionDetails() {
        // Body parameters come from buildParams. The tag ties the request to this activity.
        val url = ApiConfig.BASE_URL + "setting/getsubscriptiondetail"
        AndroidNetworking.post(url)
            .addBodyParameter(buildParams())
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onError(error: ANError) { ErrorLogger.logError(url, buildParams(), error) }

                override fun onResponse(response: JSONObject) {
                    // Only success == 1 updates anything. Otherwise the prices stored earlier stay
                    // on screen.
                    if (response.getInt("success") == 1) {
                        monthlyRate = response.getString("d4d_monthly_rate")
                        yearlyRate = response.getString("d4d_yearly_rate")
                        infoUrl = response.getString("info_url")

                        // Saved before updatePriceTexts, because the text views read their values
                        // from the prefs rather than from the fields.
                        subscriptionManager!!.saveRates(monthlyRate, yearlyRate, infoUrl)

                        updatePriceTexts()
                    }
                }
            })
    }

    private fun updatePriceTexts() {
        binding.monthlyRateText.setText(subscriptionManager!!.getMonthlyRate())
        binding.yearlyRateText.setText(subscriptionManager!!.getYearlyRate())
    }

    // ── Billing client setup ───────────────────────────────────────────────

    private fun setupBillingClient() {
        // enablePendingPurchases lets pending purchases reach onPurchasesUpdated. Their state is
        // not completed, so isPurchaseCompleted skips them there.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only a 0 response queries purchases. Other codes and disconnects only show a
                // message, and no reconnect is attempted.
                if (billingResult.responseCode == 0) {
                    BillingMessageHelper.showMessage(this@InAppSubscriptionActivity, "Setup Billing Done")

                    queryOwnedSubscriptions()
                }
            }

            override fun onBillingServiceDisconnected() { BillingMessageHelper.showMessage(this@InAppSubscriptionActivity, "Failed") }
        })
    }

    // ── Purchase result handling ───────────────────────────────────────────

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Each completed purchase is saved, acknowledged and added to ownedSkus. The screen itself
        // changes only after acknowledgement triggers a new query and updateUi.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                if (!isPurchaseCompleted(purchase)) continue

                subscriptionManager!!.savePurchase(purchase)

                acknowledgePurchase(purchase.purchaseToken)

                ownedSkus.add(purchase.skus[0])
            }
        } else if (billingResult.responseCode == 1) {
            BillingMessageHelper.showMessage(this, "User Cancelled")
            BillingMessageHelper.showMessage(this, billingResult.debugMessage)
        } else {
            BillingMessageHelper.showMessage(this, billingResult.debugMessage)
        }
    }

    private fun buildParams(): Map<String, String> {
        // Builds from an empty map and the application context. The same result is sent with the
        // request and passed to the error log.
        return RequestParamsHelper.checkParams(HashMap(), applicationContext, "")
    }

    // After a purchase, Home is opened as a fresh task instead of going back
    override fun onBackPressed() {
        // purchased becomes true only once an acknowledgement has come back. Until then the normal
        // back behaviour applies.
        if (purchased) {
            val intent = Intent(applicationContext, Home::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        } else super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.inapp_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item opens D4DWebView with the stored info address and then falls through to
        // super. The home arrow reuses the back logic and returns true.
        if (item.getItemId() == R.id.action_inappp_info) {
            val hp_email = Intent(applicationContext, D4DWebView::class.java)
            hp_email.putExtra("url", subscriptionManager!!.getInfoUrl())
            hp_email.putExtra("name", getString(R.string.R_premium_subscription))
            startActivity(hp_email)
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    // ── UI helpers ─────────────────────────────────────────────────────────

    private fun onMonthlyClicked(view: View) {
        // The details are null until the query succeeds, so a click before then is ignored.
        if (monthlySkuDetails != null) {
            launchBillingFlow(monthlySkuDetails!!)
        }
    }

    private fun onYearlyClicked(view: View) {
        if (yearlySkuDetails != null) {
            launchBillingFlow(yearlySkuDetails!!)
        }
    }

    // Uses the default back behaviour, bypassing the redirect to Home
    private fun onBackClicked(view: View) {
        // The close button is hidden in the subscribed state, so this path is only reachable from
        // the offer.
        super.onBackPressed()
    }

    /**
     * Returns the same list as getSkuList.
     */
    fun getSkuIds(): List<String> {
        return skuIds
    }

}
