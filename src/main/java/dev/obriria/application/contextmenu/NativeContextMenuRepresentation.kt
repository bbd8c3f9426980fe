/*
 * Shows an open Compose context menu as an in-window flyout on Windows and Linux or as a native
 * popup on macOS. Items pass through the interpreter and separator normalization first, and every
 * path ends the menu by setting the state to Closed.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import dev.obriria.core.runtime.Platform
import dev.obriria.menu.macos.popUpNativeMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public object NativeContextMenuRepresentation : ContextMenuRepresentation {
    @Composable
    override fun Representation(
        state: ContextMenuState,
        items: () -> List<ContextMenuItem>,
    ) {
        // Draws nothing unless the menu is open; the Open status also keys each effect, so
        // reopening restarts it.
        val status = state.status as? ContextMenuState.Status.Open ?: return
        val interpreter = LocalContextMenuItemInterpreter.current
        // Falls back to NucleusContextMenuDivider when no divider is provided locally.
        val divider = LocalContextMenuDivider.current ?: NucleusContextMenuDivider
        val nucleusItems = withNormalizedSeparators(
            items().map { interpreter.interpret(it, divider) },
        )

        // Keyed on state, so one lambda survives recompositions.
        val close = remember(state) { { state.status = ContextMenuState.Status.Closed } }

        // An empty menu closes at once instead of showing an empty popup.
        if (nucleusItems.isEmpty()) {
            LaunchedEffect(status) { close() }
            return
        }

        when (Platform.current) {
            Platform.Windows -> ContextMenuFlyout(status, nucleusItems, fluentMenuTheme, close)
            Platform.Linux -> ContextMenuFlyout(status, nucleusItems, linuxContextMenuTheme(), close)
            Platform.MacOS -> {
                val macItems = nucleusItems.map { it.toMacPopupItem() }
                // Show the native popup on the IO dispatcher and close the state once it returns.
                LaunchedEffect(status) {
                    // The finally block closes the state even if the popup call throws or the
                    // effect is cancelled.
                    try {
                        withContext(Dispatchers.IO) { popUpNativeMenu(macItems) }
                    } finally {
                        close()
                    }
                }
            }
            else -> LaunchedEffect(status) {
                close()
            }
        }
    }
}
