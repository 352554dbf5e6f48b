/*
 * Picks the first screen from the launching intent's extras: an identity-check screen, a
 * password-change variant of it, or an inactive-account screen. Every screen is placed into the
 * same frame through a fragment transaction that is also pushed onto the back stack, tagged with
 * the fragment class's simple name. Back navigation pops by that tag and finishes the activity
 * once no earlier screen is left. Results from launched activities are forwarded to whichever
 * fragment currently fills the frame. Routing runs on first creation and again for each new
 * intent.
 */
package com.garsato.svc.init;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;

public class PayCICheckActivity extends PayBaseActivity {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Routing example: startMenu "inactive" with prsnAuthFnYn "Y" opens PayInactiveFragment with
     * prsnAuthFnYn "Y", and a missing key gives "N". With no extras at all, the identity check
     * opens with type "L".
     */
    private void initIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String startMenu;
        String PAY_EXTRA_CICHECK_TYPE;

        if (bundle != null) {
            startMenu = bundle.getString("startMenu"); //cicheck, changePw, inactive
            PAY_EXTRA_CICHECK_TYPE = bundle.getString("PayCICheckType");
            LogHelper.d(TAG, "PAY_EXTRA_CICHECK_TYPE =" + PAY_EXTRA_CICHECK_TYPE);
        } else {
            startMenu = "cicheck";
            PAY_EXTRA_CICHECK_TYPE = "L";
        }

        Bundle args = new Bundle();
        switch (startMenu) {
            // The password-change route ignores any PayCICheckType extra and always passes "P".
            case "changePw":
                args.putString("PayCICheckType", "P");
                replaceContainerFragment(PayCICheckFragment.newInstance(args));
                break;
            case "inactive":
                args.putString("prsnAuthFnYn", bundle.getString("prsnAuthFnYn", "N"));
                replaceContainerFragment(PayInactiveFragment.newInstance(args));
                break;
            // Every other value, including "cicheck", lands here and passes the extra's type
            // through unchanged.
            default: //cicheck
                args.putString("PayCICheckType", PAY_EXTRA_CICHECK_TYPE);
                replaceContainerFragment(PayCICheckFragment.newInstance(args));
                break;
        }

    }

    /**
     * Unlike replace, add leaves the existing fragment in the frame and stacks the new one on top.
     * commitAllowingStateLoss lets the commit run after state is saved, at the risk of the
     * transaction being lost on restore.
     */
    public void addContainerFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.add(R.id.framelayout_fragment_area, fragment, tag).commitAllowingStateLoss();
    }

    public int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.framelayout_fragment_area);
    }

    /**
     * The inclusive pop by tag removes the newest entry with that tag and everything above it.
     * With an empty back stack, the activity finishes instead.
     */
    public void goBackStack(Fragment fragment) {
        if (getBackStackCount() > 0) {
            getSupportFragmentManager().popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "#### PayCICheckActivity onActivityResult " + resultCode + ", " + requestCode);

        // The frame's current fragment receives the result, so a fragment that started an activity
        // must still be on top when the result arrives.
        if (getCurrentFragment() != null)
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        LogHelper.d(TAG, "setOnBackPressedListener BaseFragment..: " + fragment);
        if (fragment != null) {
            // With a single entry, popping would leave an empty frame, so the activity finishes.
            // Example: count 2 pops the current fragment's entry and shows the first one again.
            if (getBackStackCount() > 1) {
                goBackStack(fragment);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_ci_check_activity);

        setTitleView(getString(R.string.pay_signup_info_title), true, false);
        // When state is restored, FragmentManager recreates the fragments itself. Routing again
        // would stack a duplicate screen.
        if (savedInstanceState == null) {
            initIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setTitleView(getString(R.string.pay_signup_info_title), true, false);

        // Each new intent pushes another back stack entry on top of the current screens.
        initIntent(intent);
    }

    /**
     * Same pop as goBackStack, but with no finish fallback when the back stack is empty.
     */
    public void removeBackStack(Fragment fragment) {
        getSupportFragmentManager().popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Replace removes the fragments now in the frame. Their back stack entry brings them back when
     * popped.
     */
    public void replaceContainerFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(R.id.framelayout_fragment_area, fragment, tag).commitAllowingStateLoss();
    }
}
