// Stand-in for Cobblemon SimpleObservable (not the real class): emits to its handlers by priority, then in registration order.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.*;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SimpleObservable<T> implements Observable<T> {
    private final Map<Priority, List<ObservableSubscription<T>>> subscriptions = new EnumMap<>(Priority.class);

    @Override public synchronized ObservableSubscription<T> subscribe(Priority priority, Function1<? super T, Unit> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(this, handler);
        subscriptions.computeIfAbsent(priority, p -> new ArrayList<>()).add(subscription);
        return subscription;
    }

    @Override public synchronized void unsubscribe(ObservableSubscription<T> subscription) { subscriptions.values().forEach(l -> l.remove(subscription)); }

    // A copy, as a handler may (un)subscribe while running.
    @SafeVarargs
    public final void emit(T... values) {
        for (T value : values) for (ObservableSubscription<T> s : handlers()) s.handle(value);
    }

    private synchronized List<ObservableSubscription<T>> handlers() { return subscriptions.values().stream().flatMap(List::stream).toList(); }
}
