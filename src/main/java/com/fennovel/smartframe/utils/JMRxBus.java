package com.fennovel.smartframe.utils;

import com.trello.rxlifecycle4.LifecycleProvider;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/** Event bus on RxJava: posted events reach the subscribers of their type. */
public class JMRxBus {

    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }

    /** Events of the type until the provider's lifecycle ends the subscription. */
    public static <T> Observable<T> toObservableAndBindToLifecycle(Class<T> type, LifecycleProvider<?> provider) {
        return BUS.ofType(type).compose(provider.<T>bindToLifecycle());
    }
}
