/*
 * Runtime exception type that carries only a wrapped cause, nothing more.
 */
package com.talnodex.geekchat.core.ui.exception

class ClearDataException(cause: Throwable) : RuntimeException(cause)
