package com.yy.mobile.plugin.dreameropengame

/**
 * Posted on RxBus to remove the open game container.
 */
class RemoveOpenGameViewEvent
