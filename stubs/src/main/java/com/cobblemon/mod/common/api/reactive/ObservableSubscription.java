// Stand-in for Cobblemon ObservableSubscription (not the real class): one subscribed handler.
package com.cobblemon.mod.common.api.reactive;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ObservableSubscription<T> {
    private final Observable<T> observable;
    private final Function1<? super T, Unit> handler;

    public ObservableSubscription(Observable<T> observable, Function1<? super T, Unit> handler) { this.observable = observable; this.handler = handler; }
    public void unsubscribe() { observable.unsubscribe(this); }
    public void handle(T value) { handler.invoke(value); }
}
