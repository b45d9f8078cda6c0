@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.builder

// The builder block is never invoked; the function only declares it.
@kotlin.contracts.ExperimentalContracts
@kotlin.SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@kotlin.internal.InlineOnly
@Suppress("UNUSED_PARAMETER")
public inline fun build(builder: kotlin.contracts.ContractBuilder.() -> Unit) {
}
