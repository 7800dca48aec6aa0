// Stand-in for Cobblemon Cancelable (not the real class): an event that can be canceled.
package com.cobblemon.mod.common.api.events;

public abstract class Cancelable {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void cancel() { canceled = true; }
}
