/*
 * Delegate whose single client field holds a different object depending on the constructor, and
 * each method casts that field to the type it needs. It gathers dashboard injectables and
 * credentials into one list, removes entries from a map of maps keyed by UUID, routes log messages
 * to sinks by level and flags, and checks debug loggability. It also builds a split-rule iterator
 * over a matcher, and it sends request data over a binder before completing a task. A method
 * called on a delegate built with another client type fails its cast with ClassCastException, so
 * each method must be paired with its matching constructor.
 */
package auth;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import app.data.ProductConnectionDao;

import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.ai_2;
import com.google.android.gms.internal.firebase_auth_api.bd_2;
import com.google.android.gms.internal.firebase_auth_api.td_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import dashboard.CrmSubmissionViewModel;
import dashboard.DashboardData;

import entry.CredentialEntry;
import entry.FragmentInjectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import parcel.ParcelConstants;
import parcel.ParcelProxy;

import remote.Checks;
import remote.ClientRequest;
import remote.ClientRequestData;

import runtime.ClientHolder;
import runtime.ClientState;
import runtime.LogSinks;
import runtime.StabilizerDialogHostFragment;

import service.ApiHolder;
import service.ServiceClient;
import service.ServiceProxy;

import text.SplitRule;

public final class ClientDelegate implements n_2, com.google.android.gms.internal.firebase_auth_api.a_2 {
    /**
     * Declared as Object so one class can serve every use. The no-argument constructor puts a
     * HashMap here, which removeEntry expects.
     */
    public final Object client;
    public ClientDelegate(Object instance) {
        this.client = instance;
    }
    /**
     * Injectables come first and credentials after them, each in list order. With no dashboard
     * data the result is a new empty list rather than null.
     */
    public final ArrayList collectItems() {
        CrmSubmissionViewModel viewModel = (CrmSubmissionViewModel) this.client;
        DashboardData dashboardData = viewModel.dashboardData;
        ArrayList targetList;
        if (dashboardData != null) {
            targetList = new ArrayList();
            List<FragmentInjectable> tickets = (List<FragmentInjectable>) dashboardData.injectables;
            for (FragmentInjectable t : tickets) {
                targetList.add(t);
            }
            List<CredentialEntry> tickets2 = (List<CredentialEntry>) dashboardData.credentials;
            for (CredentialEntry entry : tickets2) {
                targetList.add(entry);
            }
        } else {
            targetList = new ArrayList();
        }
        return targetList;
    }
    /**
     * Builds a matcher over the input from the wrapped client and passes it, with the rule and the
     * input, to the returned iterator. This needs the client to have been supplied as that wrapper
     * through the Object constructor.
     */
    @Override
    public final Iterator b(SplitRule rule, CharSequence charSequence) {
        td_2 pWrap = (td_2) (ac_2) client;
        bd_2 mWrap = new bd_2(pWrap.a.matcher(charSequence));
        return new ai_2(rule, charSequence, mWrap);
    }
    /**
     * Looks up the inner map for key and drops entryId from it. A missing key is ignored, and the
     * outer map keeps the inner map even when it becomes empty.
     */
    public final void removeEntry(UUID key, UUID entryId) {
        HashMap map = (HashMap) client;
        HashMap entries = (HashMap) map.get(key);
        if (entries != null) {
            entries.remove(entryId);
        }
    }
    /**
     * Picks a sink from the level and the two flags, then calls it in a form chosen by the
     * argument count. Each branch passes the sinks through ClientState.requireSinks before reading
     * a field.
     */
    public final void logMessage(int level, String message, List arguments, boolean flag1, boolean flag2) {
        LogSinks out;
        // level - 1 maps the levels to sinks as follows. Level 1 goes to errorSink, 2 to fatal,
        // notice or trace, 4 to assertSink, and 5 to info, debug or verbose. Level 3 and any other
        // value go to warnSink. For levels 2 and 5, flag1 true gives fatal or info, otherwise
        // flag2 false gives notice or debug, and only flag1 false with flag2 true gives trace or
        // verbose.
        switch (level - 1) {
            case 0:
                StabilizerDialogHostFragment clientState0 = ((ClientState) ((ClientHolder) client).client).logSinks;
                ClientState.requireSinks(clientState0);
                out = clientState0.errorSink;
                break;
            case 1:
                if (flag1) {
                    StabilizerDialogHostFragment clientState1 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState1);
                    out = clientState1.fatalSink;
                } else if (!flag2) {
                    StabilizerDialogHostFragment clientState2 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState2);
                    out = clientState2.noticeSink;
                } else {
                    StabilizerDialogHostFragment clientState3 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState3);
                    out = clientState3.traceSink;
                }
                break;
            case 2:
            default:
                StabilizerDialogHostFragment clientState8 = ((ClientState) ((ClientHolder) client).client).logSinks;
                ClientState.requireSinks(clientState8);
                out = clientState8.warnSink;
                break;
            case 3:
                StabilizerDialogHostFragment clientState4 = ((ClientState) ((ClientHolder) client).client).logSinks;
                ClientState.requireSinks(clientState4);
                out = clientState4.assertSink;
                break;
            case 4:
                if (flag1) {
                    StabilizerDialogHostFragment clientState5 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState5);
                    out = clientState5.infoSink;
                } else if (!flag2) {
                    StabilizerDialogHostFragment clientState6 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState6);
                    out = clientState6.debugSink;
                } else {
                    StabilizerDialogHostFragment clientState7 = ((ClientState) ((ClientHolder) client).client).logSinks;
                    ClientState.requireSinks(clientState7);
                    out = clientState7.verboseSink;
                }
                break;
        }
        // One or two arguments go before the message and three go after it. An empty list, or more
        // than three arguments, logs the message alone and drops the arguments. Example: arguments
        // [a, b] call log(a, b, message).
        switch (arguments.size()) {
            case 1:
                out.log(arguments.get(0), message);
                return;
            case 2:
                out.log(arguments.get(0), arguments.get(1), message);
                return;
            case 3:
                out.log(message, arguments.get(0), arguments.get(1), arguments.get(2));
                return;
            default:
                out.log(message);
                return;
        }
    }
    /**
     * True only while the client's token is null or empty and the platform reports level 3
     * (Log.DEBUG) as loggable for the sinks' tag. A non-empty token always gives false.
     */
    public final boolean isLoggable() {
        ClientState cs = (ClientState) client;
        if (TextUtils.isEmpty(cs.token)) {
            StabilizerDialogHostFragment sinks = cs.logSinks;
            ClientState.requireSinks(sinks);
            return Log.isLoggable(sinks.tag(), 3);
        }
        return false;
    }
    /**
     * Sends the wrapped request data as a one-way binder call and then completes the task with a
     * null result. The client must be a ClientRequestData or null.
     */
    @Override
    public final void g(com.google.android.gms.common.api.a_2.e_2 client2, Object completer) {
        try {
            ClientRequest req = (ServiceClient) client2;
            TaskCompletionSource cs = (TaskCompletionSource) completer;
            com.google.android.gms.common.api.a_2 api = ApiHolder.api;
            ParcelProxy proxy = (ServiceProxy) req.getService();
            ClientRequestData value = (ClientRequestData) this.client;
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(proxy.descriptor);
            int parcelFlags = ParcelConstants.flags;
            // A leading 0 marks absent data and a 1 means the parcelled fields follow, so the
            // receiver can tell null apart from an empty object.
            if (value == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                value.writeToParcel(obtain, 0);
            }
            try {
                // Uses transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY. No reply
                // parcel is passed, and the call does not wait for the remote side.
                proxy.binder.transact(
                    1, obtain, null, 1
                );
            } finally {
                // Recycling in finally returns the parcel to the pool even when transact throws.
                obtain.recycle();
            }
            // Reached only when transact did not throw. On failure this method leaves the task
            // uncompleted and lets the throwable propagate.
            cs.setResult(null);
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including the checked RemoteException, without
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Unlike the other constructors, this one passes its argument through Checks.checkNotNull
     * before storing it.
     */
    public ClientDelegate(CrmSubmissionViewModel viewModel) {
        Checks.checkNotNull(viewModel);
        this.client = viewModel;
    }
    public ClientDelegate(ClientState state) {
        this.client = state;
    }
    public ClientDelegate(ProductConnectionDao dao) {
        this.client = dao;
    }
    /**
     * Starts with an empty outer map for removeEntry to work on.
     */
    public ClientDelegate() {
        this.client = new HashMap<>();
    }
    // Rethrows checked exceptions (such as from Binder.transact) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable escapes as it is. The
        // declared RuntimeException is never returned; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
