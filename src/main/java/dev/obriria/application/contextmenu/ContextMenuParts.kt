/*
 * Builds the context-menu pieces shared across platforms. A fixed divider object marks separators,
 * and the interpreter held in a composition local maps an app-given divider item onto it. Item
 * lists then have their separators tidied, and each list is either turned into macOS popup items
 * or drawn as a Compose popup styled by a text theme.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.text.*
import androidx.compose.ui.unit.*
import androidx.compose.ui.window.*
import dev.obriria.menu.macos.*

public object NucleusContextMenuDivider : ContextMenuItem("", {})

public fun interface ContextMenuItemInterpreter {
    public fun interpret(item: ContextMenuItem, divider: ContextMenuItem): ContextMenuItem
}

public val LocalContextMenuItemInterpreter = staticCompositionLocalOf {
    // The default interpreter replaces only the item equal to the given divider and returns every
    // other item unchanged.
    ContextMenuItemInterpreter { item, divider -> if (item == divider) NucleusContextMenuDivider else item }
}

public val LocalContextMenuDivider = staticCompositionLocalOf<ContextMenuItem?> { null }

internal fun withNormalizedSeparators(items: List<ContextMenuItem>) =
    items.filterIndexed { i, it -> it != NucleusContextMenuDivider || i > 0 && items[i - 1] != it }
        .dropWhile { it == NucleusContextMenuDivider }.dropLastWhile { it == NucleusContextMenuDivider }

/**
 * Dividers get a null title.
 */
internal fun ContextMenuItem.toMacPopupItem() = MacPopupItem(label.takeIf { this != NucleusContextMenuDivider }, onClick)

internal val fluentMenuTheme = TextStyle(Color.Black, background = Color(0xFFF3F3F3))

@Composable
internal fun linuxContextMenuTheme() =
    if (isSystemInDarkTheme()) TextStyle(Color.White, background = Color.DarkGray) else fluentMenuTheme

@Composable
internal fun ContextMenuFlyout(status: ContextMenuState.Status.Open, items: List<ContextMenuItem>, theme: TextStyle, close: () -> Unit) {
    Popup(offset = status.rect.topLeft.round(), onDismissRequest = close) {
        Column(Modifier.background(theme.background).width(IntrinsicSize.Max)) {
            for (item in items) {
                val row = Modifier.fillMaxWidth()
                if (item == NucleusContextMenuDivider) Box(row.height(1.dp).background(theme.color))
                else BasicText(item.label, row.clickable { close(); item.onClick() }.padding(8.dp), theme)
            }
        }
    }
}
