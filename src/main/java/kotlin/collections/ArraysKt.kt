/*
 * Declares a class that can't be created outside itself, because its constructor is private.
 */
package kotlin.collections

/**
 * Has no body, so it adds no members to what c_2 provides.
 */
class ArraysKt private constructor() : c_2()
