/*
 * A process-wide bus where each tag maps to a list of subjects. Every register call creates a new
 * subject and returns it as an Observable. post sends the content to all subjects currently under
 * the tag. unregister removes one subject and drops the tag once its list is empty. clazz only
 * fixes the generic type; posted objects are never checked against it.
 */
package com.miviren.chejia.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 rx.subjects 的事件总线：按 tag 注册与发送
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Keyed by tag equality. Guarded by this object's lock.
     */
    private final Map<Object, List<Subject>> mSubjects = new HashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects == null) {
            subjects = new ArrayList<>();
            mSubjects.put(tag, subjects);
        }
        // A PublishSubject only passes on items posted after someone subscribes. The serialized
        // wrapper orders onNext calls that come from different threads.
        Subject<T, T> subject = new SerializedSubject<>(PublishSubject.<T>create());
        subjects.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects != null) {
            // Removal is by equality with the stored subject, so the caller must pass the exact
            // Observable that register returned, not one derived from it by an operator.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                mSubjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjects;
        synchronized (this) {
            subjects = mSubjects.get(tag);
            if (subjects == null) {
                return;
            }
            // The list is copied under the lock, so delivery runs outside it and a register or
            // unregister made during delivery does not change this loop.
            subjects = new ArrayList<>(subjects);
        }
        for (Subject subject : subjects) {
            subject.onNext(content);
        }
    }
}
