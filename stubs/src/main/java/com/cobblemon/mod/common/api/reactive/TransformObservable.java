// Stand-in for Cobblemon TransformObservable (not the real class): an observable of transformed values, emitted directly here.
package com.cobblemon.mod.common.api.reactive;

public class TransformObservable<I, O> extends SimpleObservable<O> {}
