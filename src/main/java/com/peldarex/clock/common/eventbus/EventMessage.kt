package com.peldarex.clock.common.eventbus

/**
 * An EventBus event: a code telling what happened, and its data.
 */
class EventMessage<T>(val code: Int, val data: T? = null)
