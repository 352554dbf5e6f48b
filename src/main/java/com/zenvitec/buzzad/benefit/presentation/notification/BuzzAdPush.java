/*
 * Drives push notification registration in stages: a consent check, an optional first confirmation
 * dialog, then a second dialog where the user checks preferred hours. Confirming saves the hours,
 * marks push enabled in a lazily built repository, enqueues a unique periodic WorkManager job and
 * starts the push service. Unregistering cancels the job, stops the service and clears the enabled
 * flag. The constructor fills the injected fields from the push component and registers a
 * lifecycle observer on the application. Enqueue, cancel and isRegistered all find the job through
 * one unique work name derived from the app id.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.notification.R;
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme;
import com.zenvitec.buzzad.benefit.presentation.notification.bi.PushEventTracker;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.notification.service.DefaultPushService;
import com.zenvitec.buzzad.benefit.presentation.notification.service.PushService;
import com.zenvitec.buzzad.benefit.presentation.notification.service.PushServiceUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.BuzzLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Entry point for BuzzAd push notifications.
 */
public class BuzzAdPush {
    private static final String TAG = "BuzzAdPush";

    /**
     * Built on first use by getRepository and reused afterwards, so every flow on one instance
     * shares the same stored hours and enabled flag.
     */
    private PushRepository repository = null;

    /**
     * Scheduled every 15 minutes by enqueueNotificationWork under the unique work name.
     */
    private final Class<? extends NotificationWorker> workerClass;

    /**
     * Supplies the logos and button colors; a logo equal to PushDialogConfig.NO_LOGO selects the
     * theme reward icon instead.
     */
    private final PushDialogConfig dialogConfig;

    /**
     * Starts and stops the service class given to the constructor, and schedules or cancels its
     * update work.
     */
    private final PushServiceUseCase serviceUseCase;

    /**
     * Appended to the work name, so each app id gets its own periodic job.
     */
    @AppId
    @Inject
    String appId;
    @Inject
    Context context;
    @Inject
    LaunchActivityLifecycleObserver launchActivityLifecycleObserver;
    /**
     * Checked before any registration dialog; when consent is missing, its consent UI runs first.
     */
    @Inject
    PrivacyPolicyManager privacyPolicyManager;

    /**
     * @param workerClass     The NotificationWorker {@link Class} to periodically fetch new push notifications and display them.
     * @param dialogConfig    PushDialogConfig {@link PushDialogConfig} for setting the dialog UI.
     */
    public BuzzAdPush(Class<? extends NotificationWorker> workerClass, PushDialogConfig dialogConfig) {
        // Uses DefaultPushService as the service class.
        this(DefaultPushService.class, workerClass, dialogConfig);
    }

    /**
     * @param serviceClass  The PushService {@link Class} that handles new push notifications.
     * @param workerClass The NotificationWorker {@link Class} to periodically fetch new push notifications and display them.
     * @param dialogConfig  PushDialogConfig {@link PushDialogConfig} for setting the dialog UI.
     */
    public BuzzAdPush(Class<? extends PushService> serviceClass, Class<? extends NotificationWorker> workerClass, PushDialogConfig dialogConfig) {
        this.workerClass = workerClass;
        this.dialogConfig = dialogConfig;
        this.serviceUseCase = new PushServiceUseCase(serviceClass);

        // Injection must run before the lifecycle registration that follows, because context and
        // launchActivityLifecycleObserver stay null until it has run. getPushComponent needs a
        // provider registered under its key before any instance is constructed.
        getPushComponent().inject(this);

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(launchActivityLifecycleObserver);
    }

    /**
     * Creates a non-cancelable dialog showing the given content view.
     *
     * @param activity     {@link Activity}.
     * @param contentView contentView.
     * @return {@link Dialog}
     */
    private Dialog createDialog(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Zenvitec_PushAlertDialog);
        dialog.setContentView(contentView);
        // Back presses and outside touches cannot dismiss the dialog, so it ends only through its
        // buttons, and each button reports to the listener.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Return ColorStateList for match the input colorId in BuzzAd Library.
     */
    private ColorStateList createCheckedColorList(@Nullable Integer colorId) {
        // A null colorId falls back to the theme's primary color.
        @ColorInt int activatedColor = (colorId != null) ? ContextCompat.getColor(context, colorId) : new ZenvitecTheme().getZenvitecColorPrimary(context);
        // ColorStateList picks the first matching state set, so the unchecked entry must come
        // before the wildcard; in reverse order every state would get the active color.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                StateSet.WILD_CARD // otherwise
        };
        // Colors pair with the states by index: the disabled text color when unchecked and the
        // active color otherwise.
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.bz_text_disabled),
                activatedColor
        };

        return new ColorStateList(states, colors);
    }

    private ColorStateList createEnabledColorList(@Nullable Integer colorId) {
        @ColorInt int activatedColor = (colorId != null) ? ContextCompat.getColor(context, colorId) : new ZenvitecTheme().getZenvitecColorPrimary(context);
        // An empty state set matches any state, so it must stay after the disabled entry; a button
        // with setEnabled(false) then shows the disabled color.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{} // enabled
        };
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.bz_text_disabled),
                activatedColor
        };

        return new ColorStateList(states, colors);
    }

    private String getWorkName() {
        // Enqueue, cancel and isRegistered share this name, so changing it would leave jobs
        // already enqueued under the old name unreachable.
        return "com.zenvitec.buzzad.benefit.presentation.notification.work" + appId;
    }

    /**
     * When App has been completed to register BuzzAd push notification, show a message to user.
     */
    private void showRegisterCompleteToast(Activity activity) {
        // Calendar.MONTH is zero-based, hence the +1; on March 5 the format string gets 3 and 5.
        Calendar calendar = Calendar.getInstance();
        String message = activity.getString(R.string.bz_notiplus_register_complete,
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * When users confirm to unregister BuzzAd push notification.
     */
    private void onUnregisterConfirmed(Activity activity, OnRegisterListener listener, Dialog dialog, View view) {
        // Unregistering happens before onSuccess, so the listener already sees push disabled.
        unregister(activity);
        listener.onSuccess();
        dialog.dismiss();
    }

    /**
     * When users click cancel in unregister dialog.
     */
    private static void onUnregisterCancelClicked(OnRegisterListener listener, Dialog dialog, View view) {
        listener.onCanceled();
        dialog.dismiss();
    }

    /**
     * When users confirm to register BuzzAd push notification in registration dialog.
     */
    private void onRegisterConfirmed(Activity activity, OnRegisterListener listener, PushRepository repository, Dialog dialog, View view) {
        // Step 2 may appear later, after an asynchronous fetch, but this dialog is dismissed right
        // away.
        fetchAndShowRegisterStep2(activity, listener, repository);
        dialog.dismiss();
    }

    /**
     * When users cancel to register BuzzAd push notification in registration dialog.
     */
    private static void onRegisterCancelClicked(OnRegisterListener listener, Dialog dialog, View view) {
        listener.onCanceled();
        dialog.dismiss();
    }

    /**
     * If accepted: show registration dialog.
     * Else: notify the listener that registration was canceled.
     */
    private void onConsentResult(Activity activity, Boolean showStep1Dialog, OnRegisterListener listener, boolean accepted) {
        // Consent refusal ends the flow with onCanceled and shows no dialog.
        if (accepted) {
            proceedRegisterWithDialog(activity, showStep1Dialog, listener);
        } else {
            listener.onCanceled();
        }
    }

    /**
     * Event fired when users click any individual checkboxes.
     */
    private void updateAllCheckBox(CheckBox allCheck, List<CheckBox> checkboxes) {
        // Starts true and flips on the first unchecked box, so an empty list leaves the all box
        // checked.
        boolean alltrue = true;
        for (CheckBox checkbox : checkboxes) {
            if (!checkbox.isChecked()) {
                alltrue = false;
                break;
            }
        }
        allCheck.setChecked(alltrue);
    }

    /**
     * This event is fired when users click allCheckbox. It will check or uncheck all the checkboxes.
     */
    private void setAllChecked(Boolean allChecked, List<CheckBox> checkboxes) {
        // setChecked does not fire the click listeners attached in showRegisterStep2Dialog, so
        // this does not loop back into updateAllCheckBox.
        for (CheckBox checkbox : checkboxes) {
            checkbox.setChecked(allChecked);
        }
    }

    /**
     * Update confirm button. If there are any checkboxes that was checked, activate the confirm button.
     */
    private void updateConfirmButton(List<CheckBox> checkboxes, TextView positiveButton) {
        // One checked box is enough; with none checked, the confirm button is disabled and takes
        // the disabled color from createEnabledColorList.
        boolean enabled = false;
        for (CheckBox checkbox : checkboxes) {
            if (checkbox.isChecked()) {
                enabled = true;
                break;
            }
        }
        positiveButton.setEnabled(enabled);
    }

    /**
     * When users click confirm button in register step 2.
     */
    private void onStep2ConfirmClicked(
            List<Integer> pushHours,
            List<CheckBox> checkboxes,
            Activity activity, OnRegisterListener listener, Dialog dialog, View view) {
        // Relies on pushHours and checkboxes having the same order and size, as they are built
        // together in showRegisterStep2Dialog; for example, options [9, 12, 18] with the first and
        // last boxes checked store [9, 18].
        List<Integer> checkedpushHours = new ArrayList<>();
        for (int i = 0; i < pushHours.size(); i++) {
            if (checkboxes.get(i).isChecked()) {
                checkedpushHours.add(pushHours.get(i));
            }
        }
        // The hours are stored before register() enqueues the work and starts the service.
        // Registering happens before onSuccess, so the listener already sees push enabled.
        setPushHours(activity, checkedpushHours);
        register(activity);
        listener.onSuccess();
        dialog.dismiss();
    }

    /**
     * Show unregister dialog.
     */
    private void showUnregisterDialog(
            Activity activity,
            final OnRegisterListener listener) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog, null);

        // A custom logo replaces the notification layout, which is hidden; without one, that
        // layout stays visible and shows the theme reward icon.
        if (dialogConfig.getImageUnregisterLogo() != PushDialogConfig.NO_LOGO) {
            ImageView imgLogo = contentView.findViewById(R.id.imageViewLogo);
            imgLogo.setImageResource(dialogConfig.getImageUnregisterLogo());

            View notificationView = contentView.findViewById(R.id.notificationLayout);
            notificationView.setVisibility(View.GONE);
        } else {
            ImageView imageViewLogo = contentView.findViewById(R.id.rewardIcon);
            imageViewLogo.setImageResource(new ZenvitecTheme().getZenvitecRewardIcon(activity));
        }

        TextView titleView = contentView.findViewById(R.id.textViewTitle);
        TextView messageView = contentView.findViewById(R.id.textViewMessage);

        titleView.setText(R.string.bz_notiplus_settings_dialog_unregister_title);
        messageView.setText(R.string.bz_notiplus_settings_dialog_unregister_message);

        // The dialog is created before the buttons are wired because their handlers capture it in
        // order to dismiss it.
        Dialog dialog = createDialog(activity, contentView);

        TextView positiveButton = contentView.findViewById(R.id.positiveButton);
        TextView negativeButton = contentView.findViewById(R.id.negativeButton);

        positiveButton.setText(R.string.bz_notiplus_settings_dialog_unregister_confrim);
        negativeButton.setText(R.string.bz_notiplus_settings_dialog_unregister_cancel);

        positiveButton.setOnClickListener(view -> {
            onUnregisterConfirmed(activity, listener, dialog, view);
        });

        negativeButton.setOnClickListener(view -> {
            onUnregisterCancelClicked(listener, dialog, view);
        });
        // The same confirm and cancel colors are used in every dialog this class builds.
        positiveButton.setTextColor(createEnabledColorList(dialogConfig.getColorConfirm()));
        negativeButton.setTextColor(createEnabledColorList(dialogConfig.getColorCancel()));

        dialog.show();
    }

    /**
     * Show register step 2 dialog with the prefetched data.
     */
    void showRegisterStep2Dialog(
            Activity activity,
            OnRegisterListener listener) {
        // Showing a dialog on a finishing activity can fail, so the flow ends as canceled instead.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(
                R.layout.benefit_notiplus_view_settings_dialog_register_step_2, null);

        // A checkbox for each hour option is appended to this container, after the all checkbox it
        // already holds.
        ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layoutNotiPlusCheckbox);
        AppCompatCheckBox allCheck = layout.findViewById(R.id.checkboxNotiPlusAll);

        // One tint list is shared by the all box and every hour box.
        ColorStateList colorStateList = createCheckedColorList(dialogConfig.getColorConfirm());
        CompoundButtonCompat.setButtonTintList(allCheck, colorStateList);

        final List<CheckBox> checkboxes = new ArrayList<>();

        PushHourParser formatter = new PushHourParser(activity);
        List<Integer> pushHours = new ArrayList<>();
        // Options come from the repository; fetchAndShowRegisterStep2 calls this after its fetch
        // whether the fetch succeeded or failed.
        List<Integer> pushHourOption = getPushHoursOption(activity);
        for (int i = 0; i < pushHourOption.size(); i++) {
            pushHours.add(pushHourOption.get(i));
            AppCompatCheckBox checkbox = (AppCompatCheckBox) activity.getLayoutInflater().inflate(
                    R.layout.benefit_notiplus_view_settings_dialog_register_step_2_checkbox,
                    null);
            CompoundButtonCompat.setButtonTintList(checkbox, colorStateList);
            // The parser turns the integer hour into the label shown next to the box.
            String timeString = formatter.convertHourToString(pushHourOption.get(i));
            checkbox.setText(timeString);
            layout.addView(checkbox);
            checkboxes.add(checkbox);
        }

        Dialog dialog = createDialog(activity, contentView);

        TextView positiveButton = contentView.findViewById(R.id.positiveButton);
        TextView negativeButton = contentView.findViewById(R.id.negativeButton);

        positiveButton.setOnClickListener(view -> {
            onStep2ConfirmClicked(pushHours, checkboxes, activity, listener, dialog, view);
        });

        negativeButton.setOnClickListener(view -> {
            onStep2CancelClicked(listener, dialog, view);
        });

        positiveButton.setTextColor(createEnabledColorList(dialogConfig.getColorConfirm()));
        negativeButton.setTextColor(createEnabledColorList(dialogConfig.getColorCancel()));

        // The checkbox listeners are attached after show; before the first click, the initial
        // checked and enabled states come from the inflated layouts.
        dialog.show();

        // Clicking the all box copies its new state to every hour box, then recomputes the confirm
        // button.
        allCheck.setOnClickListener(v -> {
            setAllChecked(allCheck.isChecked(), checkboxes);
            updateConfirmButton(checkboxes, positiveButton);
        });

        for (CheckBox checkbox : checkboxes) {
            // Each hour box click recomputes the all box and the confirm button from the whole
            // list.
            checkbox.setOnClickListener(v -> {
                updateAllCheckBox(allCheck, checkboxes);
                updateConfirmButton(checkboxes, positiveButton);
            });
        }
    }

    /**
     * When users click cancel in register step 2.
     */
    private static void onStep2CancelClicked(OnRegisterListener listener, Dialog dialog, View view) {
        listener.onCanceled();
        dialog.dismiss();
    }

    /**
     * Builds the repository once, backed by a preference store keyed by the core's app id; later
     * calls ignore their context argument and return the same instance.
     */
    PushRepository getRepository(@NonNull Context context) {
        if (repository == null) {
            repository = new PushRepository(
                    new PreferenceStore(context, BuzzAdBenefitBase.getInstance().getCore().getAppId()),
                    new PushHourParser(context)
            );
        }
        return repository;
    }

    void fetchAndShowRegisterStep2(
            final Activity activity,
            final OnRegisterListener listener,
            final PushRepository repository) {
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }
        // Both fetch outcomes show step 2, so a failed fetch still lets the user pick from the
        // options the repository already holds.
        if (repository.needToFetch()) {
            fetchPushHoursOptionIfNeeded(activity, new PushRepository.OnFetchResultListener() {
                @Override
                public void onFetchSuccess() {
                    showRegisterStep2Dialog(activity, listener);
                }

                @Override
                public void onFetchFail() {
                    showRegisterStep2Dialog(activity, listener);
                }
            });
        } else {
            showRegisterStep2Dialog(activity, listener);
        }
    }

    /**
     * Show registration dialog.
     */
    void showRegisterDialog(Activity activity, OnRegisterListener listener, PushRepository repository) {
        // Same finishing check as step 2, so a closing activity gets onCanceled instead of a
        // dialog.
        if (activity.isFinishing()) {
            listener.onCanceled();
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.benefit_notiplus_view_settings_dialog, null);

        if (dialogConfig.getImageRegisterLogo() != PushDialogConfig.NO_LOGO) {
            ImageView imageViewLogo = contentView.findViewById(R.id.imageViewLogo);
            imageViewLogo.setImageResource(dialogConfig.getImageRegisterLogo());

            View notificationView = contentView.findViewById(R.id.notificationLayout);
            notificationView.setVisibility(View.GONE);

        } else {
            ImageView imageViewLogo = contentView.findViewById(R.id.rewardIcon);
            imageViewLogo.setImageResource(new ZenvitecTheme().getZenvitecRewardIcon(activity));
        }

        TextView titleView = contentView.findViewById(R.id.textViewTitle);
        TextView messageView = contentView.findViewById(R.id.textViewMessage);

        titleView.setText(R.string.bz_notiplus_settings_dialog_register_step_1_title);
        messageView.setText(R.string.bz_notiplus_settings_dialog_register_step_1_message);

        Dialog dialog = createDialog(activity, contentView);

        TextView positiveButton = contentView.findViewById(R.id.positiveButton);
        TextView negativeButton = contentView.findViewById(R.id.negativeButton);

        // Confirming hands the same repository on to fetchAndShowRegisterStep2.
        positiveButton.setOnClickListener(view -> {
            onRegisterConfirmed(activity, listener, repository, dialog, view);
        });

        negativeButton.setOnClickListener(view -> {
            onRegisterCancelClicked(listener, dialog, view);
        });

        positiveButton.setTextColor(createEnabledColorList(dialogConfig.getColorConfirm()));
        negativeButton.setTextColor(createEnabledColorList(dialogConfig.getColorCancel()));

        dialog.show();
    }

    void ensureServiceRunning(Context context) {
        // The service starts only when the use case says it is needed, but its update work is
        // enqueued on every call.
        if (serviceUseCase.isServiceStartNeeded(context)) {
            serviceUseCase.startService(context);
        }
        serviceUseCase.enqueueServiceUpdateWork(context);
    }

    void enqueueNotificationWork(Context context) {
        // 15 minutes is the shortest periodic interval WorkManager allows; REPLACE swaps out any
        // job already under this name, so repeated registration keeps a single job.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(workerClass, 15L, TimeUnit.MINUTES).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(getWorkName(), ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    void stopNotificationService(Context context) {
        // Stops the running service and cancels its update work, so that work does not keep it
        // going.
        serviceUseCase.stopService(context);
        serviceUseCase.cancelServiceUpdateWork(context);
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public static void cancelAllWork(Context context) {
        // do nothing
    }

    /**
     * Cancel all pending fetch push notification works.
     */
    public void cancelNotificationWork(Context context){
        // Unlike unregister, this keeps the enabled flag set, so a later registerWorkerIfNeeded
        // enqueues the work again.
        WorkManager.getInstance(context).cancelUniqueWork(getWorkName());
    }

    /**
     * If needed, fetch push hour options.
     */
    public void fetchPushHoursOptionIfNeeded(Activity activity, PushRepository.OnFetchResultListener listener) {
        // Every public helper goes through getRepository, so they share the one repository
        // instance.
        PushRepository repository = getRepository((Context) activity);
        repository.fetchPushHoursOption(activity, listener);
    }

    /**
     * Return a list of push hour options with the saved hour options.
     *
     * @return push hour options; a list of integers that represents hour values.
     */
    public List<Integer> getPushHoursOption(Activity activity) {
        PushRepository repository = getRepository((Context) activity);
        return repository.getPushHoursOption();
    }

    /**
     * Returns whether the user is currently registered for BuzzAd push notification.
     */
    public boolean isRegistered(Context context) {
        // get() blocks the calling thread until WorkManager answers. Only the first work info for
        // the unique name counts: ENQUEUED or RUNNING means registered, while any other state, no
        // work, or an exception returns false.
        try {
            List<WorkInfo> workInfos = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork(getWorkName()).get();
            if (workInfos != null && workInfos.size() > 0) {
                WorkInfo.State workState = workInfos.get(0).getState();
                if (workState.equals(WorkInfo.State.ENQUEUED)
                        || workState.equals(WorkInfo.State.RUNNING)) {
                    return true;
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            BuzzLog.e(TAG, "Exception from isRegistered()", e);
        }
        return false;
    }

    /**
     * Proceed registration with/without dialog.
     * @param showStep1Dialog whether to show step 1 dialog or not.
     */
    public void proceedRegisterWithDialog(Activity activity, Boolean showStep1Dialog, final OnRegisterListener listener) {
        // showStep1Dialog is unboxed here, so it must not be null.
        if (showStep1Dialog) {
            showRegisterDialog(activity, listener, getRepository((Context) activity));
        } else {
            fetchAndShowRegisterStep2(activity, listener, getRepository((Context) activity));
        }
        // The setting-started event is tracked as soon as the flow begins, before the user answers
        // any dialog.
        trackSettingStarted();
    }

    /**
     * Register for BuzzAd push notification.
     */
    public void register(Activity activity) {
        // The enabled event is tracked before the flag is stored, the work is enqueued, the
        // service is started and the completion toast is shown.
        trackEnabledEvent();
        // This flag is what registerWorkerIfNeeded reads later to restore the work and the
        // service.
        getRepository((Context) activity).setPushEnabled(true);
        enqueueNotificationWork(activity);
        ensureServiceRunning(activity);
        showRegisterCompleteToast(activity);
    }

    /**
     * Register for BuzzAd push notification, with correct UI.
     */
    public void registerWithDialog(final Activity activity, final OnRegisterListener listener) {
        // Uses the full two-dialog flow.
        registerWithDialog(activity, true, listener);
    }

    /**
     * Register for BuzzAd push notification, with correct UI.
     */
    public void registerWithDialog(final Activity activity, final Boolean showStep1Dialog, final OnRegisterListener listener) {
        // Without consent, the consent UI decides the outcome: acceptance continues into
        // proceedRegisterWithDialog, and refusal calls onCanceled.
        if (!privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(activity,
                    (accepted) -> {
                        onConsentResult(activity, showStep1Dialog, listener, accepted);
                    });
        } else {
            proceedRegisterWithDialog(activity, showStep1Dialog, listener);
        }

    }

    /**
     * Register Notification Work and PushService if it was enabled.
     */
    public void registerWorkerIfNeeded(Context context) {
        // Does nothing while push is disabled. Otherwise it re-enqueues with REPLACE and checks
        // the service, so repeated calls still leave one job.
        if (getRepository(context).isPushEnabled()) {
            enqueueNotificationWork(context);
            ensureServiceRunning(context);
        }
    }

    /**
     * Set push hour from the available push hour options.
     *
     * @param pushHours The preferred hours to receive push notifications.
     */
    public void setPushHours(Activity activity, List<Integer> pushHours) {
        // Stores the hours as given; step 2 passes only the checked options.
        getRepository((Context) activity).setPushHours(pushHours);
    }

    /**
     * Cancel all pending fetch push notification works and store to unregister.
     */
    public void unregister(Activity activity) {
        // Cancels the same unique work that enqueueNotificationWork created.
        WorkManager.getInstance(activity)
                .cancelUniqueWork(getWorkName());
        stopNotificationService(activity);
        // The flag is cleared last, so registerWorkerIfNeeded stops restoring the work and the
        // service.
        getRepository((Context) activity).setPushEnabled(false);
    }

    /**
     * Cancel all pending fetch push notification works and store to unregister, with UI.
     */
    public void unregisterWithDialog(Activity activity, final OnRegisterListener listener) {
        // All unregister work happens in the dialog's confirm handler; cancel only reports
        // onCanceled.
        showUnregisterDialog(activity, listener);
    }

    PushComponent getPushComponent() {
        // Looks up the provider under this key in the injection map and casts it to
        // PushComponentProvider.
        return ((PushComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit")).getPushComponent();
    }

    /**
     * A listener for registration and unregistration events.
     */
    public interface OnRegisterListener {
        /**
         * Called when the flow was completed.
         */
        void onSuccess();

        /**
         * Called when the flow was canceled.
         */
        void onCanceled();
    }

    private void trackEnabledEvent(){
        // A new tracker is created for each event; the same pattern is used in
        // trackSettingStarted.
        PushEventTracker eventTracker = new PushEventTracker();
        eventTracker.trackEvent(PushEventTracker.EventType.APP, PushEventTracker.EventName.ENABLED);
    }

    private void trackSettingStarted(){
        PushEventTracker eventTracker = new PushEventTracker();
        eventTracker.trackEvent(PushEventTracker.EventType.APP, PushEventTracker.EventName.SETTING_STARTED);
    }

    /**
     * Show reward notification.
     *
     * @param context {@link Context}.
     * @param rewardNotificationConfig {@link RewardNotificationConfig} for the notification.
     * @param rewardAmount the amount to be rewarded.
     */
    public static void showRewardNotification(Context context, RewardNotificationConfig rewardNotificationConfig, int rewardAmount) {
        // An explicit broadcast to PushNotificationReceiver in this app's package, set through
        // setComponent, with the reward amount and the notification config as extras.
        Intent rewardNotificationIntent = new Intent("com.zenvitec.buzzad.benefit.presentation.notification.ACTION_SHOW_REWARD_NOTIFICATION");
        rewardNotificationIntent.putExtra("com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD", rewardAmount);
        rewardNotificationIntent.putExtra("com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD_NOTIFICATION_CONFIG", rewardNotificationConfig);
        rewardNotificationIntent.setComponent(new ComponentName(context.getPackageName(), PushNotificationReceiver.class.getName()));
        context.sendBroadcast(rewardNotificationIntent);
    }
}
