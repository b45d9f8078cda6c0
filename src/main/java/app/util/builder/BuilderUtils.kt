@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.builder

// The builder block is never invoked; the function only declares it.
@BuilderApi
@kotlin.SinceKotlin("1.3")
@kotlin.internal.b_2
@kotlin.internal.InlineOnly
@Suppress("UNUSED_PARAMETER")
public inline fun build(builder: Builder.() -> Unit) {
}
