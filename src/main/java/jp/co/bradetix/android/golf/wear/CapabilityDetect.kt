/*
 * Tracks whether any reachable Wear node advertises one named capability, using a single
 * GoogleApiClient held by this singleton. init must run first to build the client with this object
 * as its connection listener. setupProcessing then stores the capability name and starts the
 * connection. onConnected registers a capability listener and requests the reachable nodes once.
 * Both the listener and that request store the latest CapabilityInfo and report to callback
 * whether it has any nodes. endProcessing undoes the registration and resets state, and
 * getOpponentNode reads the last stored info.
 */
package jp.co.bradetix.android.golf.wear

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.CapabilityApi
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable

import kotlin.jvm.JvmStatic

/**
 * Capabilityの検出処理をまとめたユーティリティ
 */
object CapabilityDetect
    : CapabilityApi.CapabilityListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    //Capability削除(アプリアンインストールなど)、追加(アプリインストールなど)を
    //受け取った際のコールバックインターフェース
    interface Callback {
        fun onCapabilityChanged(isNodeExist: Boolean)
    }

    private val TAG = CapabilityDetect::class.java.simpleName
    private var googleApiClient: GoogleApiClient? = null
    /** アプリが使う機能の名前。 */
    private var capability: String? = null
    /** 現在の[CapabilityInfo]を保持。  */
    private var currentCapabilityInfo: CapabilityInfo? = null
    /**
     * コールバックI/F
     */
    @JvmStatic
    var callback: Callback? = null

    /** Wearableの API が利用可能か？  */
    private var isWearableApiAvailable = false

    @JvmStatic
    fun getWearableApiAvailable(): Boolean {
        return isWearableApiAvailable
    }

    /**
     * セットアップ処理を行う。
     * 処理では[GoogleApiClient]の接続を要求する。
     *
     * @param capability 検出対象のcapability名
     *
     */
    @JvmStatic
    fun setupProcessing(capability: String) {
        // The name is stored before connecting because onConnected and endProcessing read it. If
        // init has not run, the client is null and no connection starts.
        this.capability = capability
        googleApiClient?.let {
            it.connect()
        }
        // The flag stays false until onConnected confirms that the Wearable API is connected.
        isWearableApiAvailable = false

    }

    @JvmStatic
    fun init(applicationContext: Context) {
        /**
         * Wearable APIへアクセスするため[GoogleApiClient]のインスタンス取得。
         */
        googleApiClient = GoogleApiClient.Builder(applicationContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build()

    }

    /**
     * 　処理を終了する
     */
    @JvmStatic
    fun endProcessing() {
        // This reads the stored capability name, so it must run before the name is cleared below.
        Wearable.CapabilityApi.removeCapabilityListener(googleApiClient, this, capability)
        googleApiClient?.disconnect()
        capability = ""
        isWearableApiAvailable = false
    }

    /**
     * Capabilityの内容に変更があった際のコールバック。
     * ([callback]がnullのときはコールバックを呼び出さない。)
     */
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        currentCapabilityInfo = capabilityInfo
        // A change that leaves no nodes, for example after the app is removed from the last node,
        // reports false.
        callback?.onCapabilityChanged(hasNodes(capabilityInfo))
    }

    /**
     * Nodeを保持しているか？
     * @param capabilityInfo 対象のCapabilityInfo
     * @ return Nodeを保持していればtrue
     */
    private fun hasNodes(capabilityInfo: CapabilityInfo): Boolean {
        return capabilityInfo.nodes.isNotEmpty()
    }

    override fun onConnected(bundle: Bundle?) {
        //GoogleAPIへの接続が確立した際に呼び出されるメソッド
        //capabilityに設定したnameに対するListenerを設定する
        if (googleApiClient?.hasConnectedApi(Wearable.API) == true) {
            isWearableApiAvailable = true
            Wearable.CapabilityApi.addCapabilityListener(googleApiClient, this, capability)

            //capabilityに対するNodeの検出を強制する（即時反映のための処理）
            requestCapability()
        } else {
            isWearableApiAvailable = false
            // The callback is told that no node exists, then the connection is torn down.
            callback?.onCapabilityChanged(false)
            endProcessing()
        }
    }

    /**
     * Wearableアプリのnameをもったnodeを検索する。
     */
    private fun requestCapability() {
        val pendingResult =
            Wearable.CapabilityApi.getCapability(googleApiClient, capability, CapabilityApi.FILTER_REACHABLE)
        pendingResult.setResultCallback { getCapabilityResult: CapabilityApi.GetCapabilityResult ->
            onGetCapabilityResult(getCapabilityResult)
        }
    }

    /**
     * GoogleAPIとの接続が切断された場合のイベント
     *
     * @param cause 切断理由
     */
    override fun onConnectionSuspended(cause: Int) {
        Log.d(TAG, "ConnectionSuspended caluse : $cause")
    }

    /**
     * [CapabilityApi.GetCapabilityResult]を受け取った際の処理。
     *
     * @param getCapabilityResult CapabilityApi#GetCapabilityResult
     */
    private fun onGetCapabilityResult(getCapabilityResult: CapabilityApi.GetCapabilityResult) {

        val capabilityInfo: CapabilityInfo = getCapabilityResult.capability
        Log.d(TAG, "onGetCapability" + capabilityInfo.name)

        // This writes the same field as onCapabilityChanged, so whichever answer arrives last
        // decides getOpponentNode.
        currentCapabilityInfo = capabilityInfo
        callback?.onCapabilityChanged(hasNodes(capabilityInfo))
    }

    /**
     * GoogleAPIとの接続に失敗した場合のイベント
     *
     * @param connectionResult 失敗理由
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "connectionFailed Result : $connectionResult")
    }

    /**
     * 現在のCapabilityを持つ先頭のNodeを返す。存在しなければnull。
     */
    @JvmStatic
    fun getOpponentNode(): Node? {
        // Returns null when no info has arrived yet or its node set is empty. Otherwise it returns
        // the first node in the set's iteration order.
        return currentCapabilityInfo?.nodes?.toTypedArray()?.getOrNull(0)
    }

}
