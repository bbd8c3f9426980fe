// Stand-in for the macOS menu module, which needs AppKit: prints the titles, as a menu dismissed.
package dev.obriria.menu.macos

public class MacPopupItem(public val title: String?, public val action: () -> Unit)

public fun popUpNativeMenu(items: List<MacPopupItem>) {
    println(items.map { it.title ?: "-" })
}
