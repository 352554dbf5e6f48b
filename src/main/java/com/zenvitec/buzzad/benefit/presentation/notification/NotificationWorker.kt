/*
 * Runs as a WorkManager RxWorker that decides whether to post, clear or skip a push-style ad
 * notification. createWork first polls for a user session key, then asks PushRepository whether to
 * notify or to clear. On the notify path it chains four steps: preload and validate a native ad,
 * pick the config entry for the current hour, fetch its icon with Picasso, and post through
 * NotificationUpdater. A NotificationInfo object carries the chosen entry and the icon bitmap
 * between those steps. Each outcome, including errors, the 30-second timeout and empty completion,
 * ends the work with Result.success().
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfig
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.notification.domain.NotificationInfo
import com.zenvitec.lib.BuzzLog
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

abstract class NotificationWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val authManager: AuthManager,
    private val notificationUpdater: NotificationUpdater,
    private val pushRepository: PushRepository
) : RxWorker(context, workerParams) {

    /**
     * Secondary constructor for WorkManager's reflective creation; it builds default collaborators
     * from the shared BuzzAdBenefitBase instance and gives PushRepository a PreferenceStore that
     * receives the app id.
     */
    constructor(context: Context, workerParams: WorkerParameters) : this(
        context,
        workerParams,
        BuzzAdBenefitBase.getInstance().core.authManager,
        DefaultNotificationUpdater(),
        PushRepository(
            PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId),
            PushHourParser(context)
        )
    )

    /**
     * Supplied by subclasses; it provides the feed unit id used for preloading and the
     * notification id used for posting and cancelling.
     */
    abstract val notificationConfig: NotificationConfig
    private val appContext = context
    /**
     * Holds a strong reference to the Picasso target, because Picasso keeps targets only weakly
     * and an unreferenced target could be collected before its callback runs.
     */
    private var iconTarget: Target? = null

    internal val logTag = "NotificationWorker"

    companion object

    fun loadPushRemoteConfig(): PushRemoteConfig? {
        return pushRepository.pushRemoteConfig
    }

    @SuppressLint("CheckResult")
    private fun preloadNativeAd(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            BuzzLog.d(logTag, "BuzzAdPush preload")
            val feedHandler = FeedHandler(appContext, notificationConfig.feedUnitId)
            feedHandler.preload(object : FeedHandler.FeedPreloadListener {
                override fun onPreloaded() {
                    if (isValidNativeAd(feedHandler.getFirstNativeAd())) {
                        // Every emit is guarded by isDisposed so that a callback arriving after
                        // the chain has timed out or been disposed is dropped.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(true)
                        }
                    } else {
                        if (!emitter.isDisposed) {
                            emitter.onError(
                                IllegalStateException("BuzzAdPush onPreloaded Invalid NativeAd")
                            )
                        }
                    }
                }

                override fun onError(error: AdError) {
                    if (!emitter.isDisposed) {
                        emitter.onError(IllegalStateException("BuzzAdPush preloadNativeAd onError"))
                    }
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun loadIconBitmap(info: NotificationInfo): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            info.pushRemoteConfigEntry?.let {
                loadBitmap(
                    it.icon,
                    object : ImageLoadListener {
                        override fun onSuccess(bitmap: Bitmap) {
                            info.iconBitmap = bitmap
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(true)
                            }
                        }

                        override fun onError() {
                            BuzzLog.d(logTag, "PushRemoteConfigEntry does not have icon.")
                            if (!emitter.isDisposed) {
                                emitter.onSuccess(true)
                            }
                        }
                    })
            } ?: run {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("BuzzAdPush fail to load icon bitmap"))
                }
            }
        }
    }

    private fun showNotification(entry: PushRemoteConfigEntry, iconBitmap: Bitmap?) {
        // The update runs first, so if it throws, setLastNotifiedAt is skipped and no time is
        // recorded.
        notificationUpdater.update(appContext, entry, iconBitmap, notificationConfig)
        pushRepository.setLastNotifiedAt()
    }

    interface ImageLoadListener {
        fun onSuccess(bitmap: Bitmap)
        fun onError()
    }

    @SuppressLint("CheckResult")
    private fun loadBitmap(url: String?, listener: ImageLoadListener) {
        val viewTarget: Target = object : Target {
            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                BuzzLog.e(logTag, "Failed to fetch bitmap.")
                listener.onError()
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                listener.onSuccess(bitmap)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
        url?.run {
            iconTarget = viewTarget
            Picasso.get().load(this).into(viewTarget)
        } ?: run {
            listener.onError()
        }
    }

    /**
     * Returns true only when title, description, click URL and call-to-action are all non-empty
     * and reward is above zero. For example, an ad with every text present but reward 0 returns
     * false. A null ad, or an ad with a null inner ad, also returns false.
     */
    private fun isValidNativeAd(nativeAd: NativeAd?): Boolean {
        nativeAd?.ad?.run {
            if (title.isNullOrEmpty() ||
                description.isNullOrEmpty() ||
                creative?.clickUrl.isNullOrEmpty() ||
                callToAction.isNullOrEmpty() ||
                reward <= 0
            ) {
                return false
            }

            return true
        }

        return false
    }

    @SuppressLint("CheckResult")
    private fun selectPushRemoteConfigEntry(): Single<PushRemoteConfigEntry> {
        return Single.create { emitter ->
            val pushRemoteConfig = loadPushRemoteConfig()
            BuzzLog.d(logTag, "BuzzAdPush requestNotification pushRemoteConfig = $pushRemoteConfig")
            pushRemoteConfig?.run {
                // Looks up the entry by the device's local hour, 0 to 23. For example, at 14:30
                // the lookup key is 14.
                val pushRemoteConfigEntry =
                    getPushRemoteConfigEntity(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                pushRemoteConfigEntry?.run {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(this)
                    }
                } ?: run {
                    if (!emitter.isDisposed) {
                        emitter.onError(
                            IllegalStateException(
                                "BuzzAdPush pushRemoteConfigEntity is empty"
                            )
                        )
                    }
                }
            } ?: run {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("BuzzAdPush pushRemoteConfig is empty"))
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateNotification(info: NotificationInfo): Single<Boolean> {
        return Single.create { emitter ->
            info.pushRemoteConfigEntry?.run {
                showNotification(this, info.iconBitmap)

                if (!emitter.isDisposed) {
                    emitter.onSuccess(true)
                }
            } ?: run {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalStateException("BuzzAdPush ad is not valid"))
                }
            }
        }
    }

    /**
     * Polls every 100 ms on the computation scheduler for at most 20 ticks, which is about two
     * seconds. It emits true once the session key is non-empty. If no key appears, the stream
     * completes without emitting, so createWork sees only completion.
     */
    private fun waitForSessionKey(): Observable<Boolean> {
        BuzzLog.d(logTag, "BuzzAdPush waitSessionKeyProcess")
        // Shared between ticks by the closures; once it is set, takeWhile ends the stream on the
        // following tick.
        var result = false

        // Results are observed on the main thread, so the userProfile session key check runs
        // there.
        return Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .take(20)
            .takeWhile { !result }
            .flatMap { t ->
                Observable.create { emitter ->
                    BuzzAdBenefitBase.getInstance().core.userProfile?.sessionKey?.let {
                        if (it.isNotEmpty()) {
                            result = true
                            BuzzLog.d(
                                logTag,
                                "BuzzAdPush waitSessionKeyProcess $t session key found"
                            )
                            if (!emitter.isDisposed) {
                                emitter.onNext(result)
                            }
                        }
                    }

                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            }
    }

    @SuppressLint("CheckResult")
    override fun createWork(): Single<Result> {
        // The subscription is handed to the emitter through setDisposable, so cancelling the work
        // disposes the whole chain, including the polling and the timeout.
        return Single.create<ListenableWorker.Result> { emitter ->
            val userProfile = authManager.getUserProfile()
            // The profile is captured once here, before polling for the session key.
            val info = NotificationInfo(userProfile)

            emitter.setDisposable(waitForSessionKey()
                .flatMap {
                    // needToNotify is checked first, so a clear happens only when no notification
                    // is due. The clear and skip branches emit nothing, so the later steps never
                    // run and onComplete ends the work.
                    when {
                        pushRepository.needToNotify() -> {
                            preloadNativeAd().toObservable()
                        }
                        pushRepository.needToClearNotification() -> {
                            BuzzLog.d(logTag, "BuzzAdPush createWork clearNotification")
                            NotificationManagerCompat.from(appContext)
                                .cancel(notificationConfig.notificationId)
                            Observable.empty<Boolean>()
                        }
                        else -> {
                            Observable.empty()
                        }
                    }
                }
                .flatMapSingle {
                    selectPushRemoteConfigEntry()
                }
                .flatMapSingle {
                    // Mutates the shared info so that loadIconBitmap and updateNotification read
                    // the same entry.
                    info.pushRemoteConfigEntry = it
                    loadIconBitmap(info)
                }
                .flatMapSingle {
                    BuzzLog.d(logTag, "BuzzAdPush createWork updateNotification")
                    updateNotification(info)
                }
                .timeout(30, TimeUnit.SECONDS)
                .subscribe({
                        BuzzLog.d(logTag, "BuzzAdPush createWork onSuccess result $it")
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(ListenableWorker.Result.success())
                        }
                    },
                    {
                        // Errors from any step are only logged and still reported as success, so
                        // WorkManager does not retry this run.
                        BuzzLog.d(logTag, it.message.toString())
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(ListenableWorker.Result.success())
                        }
                    },
                    {
                        BuzzLog.d(logTag, "BuzzAdPush createWork onCompleted")
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(ListenableWorker.Result.success())
                        }
                    }))
        }
    }
}
