/*
 * Background task that applies the default policy to a PolicySP. It holds the PolicySP only weakly
 * so the task does not keep it alive, and if it has already been collected, the run does nothing.
 */
package net.melvivio.d3o.core;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

public class PolicyRefreshTask extends UsableAsyncTask<Void, Void, Void>
{
    public WeakReference<PolicySP> policyRef;

    public PolicyRefreshTask(PolicySP policySP) {
        this.policyRef = new WeakReference<>(policySP);
    }

    @Override
    public Void doInBackground(Void... params)
    {
        PolicySP pSP = this.policyRef.get();
        if (pSP != null) {
            PolicySP.applyDefaultPolicy(pSP);
        }
        return null;
    }
}
