/*
 * Holds an immutable pair of a gRPC ConnectivityState and a Status, and neither may be null. The
 * factories tie the two together: forState gives any state except TRANSIENT_FAILURE with
 * Status.OK, and forTransientFailure gives TRANSIENT_FAILURE with a status that is not OK. equals
 * and hashCode compare both fields, so the objects work as values.
 */
package unnamed;

import io.grpc.ConnectivityState;
import io.grpc.Status;

import com.google.common.base.Preconditions;

public final class ConnectivityStateInfo {
    public final ConnectivityState state;

    public final Status status;

    public ConnectivityStateInfo(ConnectivityState state, Status status) {
        this.state = Preconditions.checkNotNull(state, "state is null");
        this.status = Preconditions.checkNotNull(status, "status is null");
    }

    public static ConnectivityStateInfo forState(ConnectivityState state) {
        Preconditions.checkArgument(state != ConnectivityState.TRANSIENT_FAILURE, "state is TRANSIENT_ERROR. Use forError() instead");
        return new ConnectivityStateInfo(state, Status.OK);
    }

    public static ConnectivityStateInfo forTransientFailure(Status error) {
        // A null error fails here with a NullPointerException, before the argument check can run.
        Preconditions.checkArgument(!error.isOk(), "The error status must not be OK");
        return new ConnectivityStateInfo(ConnectivityState.TRANSIENT_FAILURE, error);
    }

    public ConnectivityState getState() {
        return state;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectivityStateInfo)) {
            return false;
        }
        ConnectivityStateInfo that = (ConnectivityStateInfo) o;
        return state.equals(that.state) && status.equals(that.status);
    }

    @Override
    public int hashCode() {
        // XOR combines the two hashes, so values that are equal by equals always get the same
        // hash.
        return state.hashCode() ^ status.hashCode();
    }

    @Override
    public String toString() {
        // An OK status prints as the bare state name, such as READY, and any other status is added
        // in parentheses after the state.
        if (status.isOk()) {
            return state.toString();
        } else {
            return state + "(" + status + ")";
        }
    }
}
