/*
 * Checks separator normalisation on one mixed list.
 */
package dev.obriria.application.contextmenu

import androidx.compose.foundation.ContextMenuItem
import org.junit.*

public class SeparatorsTest {
    @Test
    public fun dropsSeparatorsAtEndsAndRepeated() {
        val copy = ContextMenuItem("Copy") {}
        val paste = ContextMenuItem("Paste") {}
        val d = NucleusContextMenuDivider
        // [d, copy, d, d, paste, d] becomes [copy, d, paste, d], then the trailing divider is
        // dropped.
        Assert.assertEquals(listOf(copy, d, paste), withNormalizedSeparators(listOf(d, copy, d, d, paste, d)))
    }
}
