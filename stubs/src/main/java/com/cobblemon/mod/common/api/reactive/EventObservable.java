// Stand-in for Cobblemon EventObservable (not the real class): an observable of events.
package com.cobblemon.mod.common.api.reactive;

public class EventObservable<T> extends SimpleObservable<T> {}
