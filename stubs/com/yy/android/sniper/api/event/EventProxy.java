// Stand-in for the host app's event proxy base (not part of this project): a subclass subscribes bus events to
// mProjectConsumer, which hands each to projectEventConsume; unBindEvent disposes them all.
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy implements EventBinder {
    protected final AtomicBoolean invoke = new AtomicBoolean(false);
    protected Object target;
    protected final List<Disposable> mSniperDisposableList = new ArrayList<>();
    protected final Consumer<Object> mProjectConsumer = this::projectEventConsume;

    public abstract void projectEventConsume(Object event);

    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            disposable.dispose();
        }
        mSniperDisposableList.clear();
        target = null;
        invoke.set(false);
    }
}
