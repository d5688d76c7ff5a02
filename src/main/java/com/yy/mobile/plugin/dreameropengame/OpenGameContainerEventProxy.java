/*
 * Routes bus events of three types to an OpenGameContainerFragment: subscribeEvents registers each
 * type on RxBus once and keeps the disposables in the inherited list, and projectEventConsume
 * casts the stored target and calls the matching handler.
 */
package com.yy.mobile.plugin.dreameropengame;

import gamedata.GameDataEvent;

import gamestate.GameStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.ui.activitybar.ActivityBarEvent;

public class OpenGameContainerEventProxy extends EventProxy {
    public void subscribeEvents(OpenGameContainerFragment target){
        // compareAndSet succeeds only on the first call, so a repeated bind neither adds duplicate
        // subscriptions nor replaces the target.
        if(super.invoke.compareAndSet(false, true)){
            super.target = target;
            super.mSniperDisposableList.add(RxBus.getDefault().register(GameStateEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(RxBus.getDefault().register(ActivityBarEvent.class, true).subscribe(super.mProjectConsumer));
            super.mSniperDisposableList.add(RxBus.getDefault().register(GameDataEvent.class, true).subscribe(super.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object o) {
        // A non-fragment argument fails here with ClassCastException.
        subscribeEvents((OpenGameContainerFragment) o);
    }

    public void projectEventConsume(Object event) {
        // Events are ignored until subscribeEvents has run, which also ensures target is set.
        if(super.invoke.get()){
            if (event instanceof GameStateEvent) {
                ((OpenGameContainerFragment) super.target).refreshQuickSend((GameStateEvent) event);
            }

            // These are separate ifs rather than else-ifs, so an event matching several types
            // reaches every matching handler.
            if(event instanceof ActivityBarEvent){
                ((OpenGameContainerFragment) super.target).onActViewVisibleChange((ActivityBarEvent) event);
            }
            if(event instanceof GameDataEvent){
                ((OpenGameContainerFragment) super.target).onEmotionStateChanged((GameDataEvent) event);
            }
        }
    }
}
