/*
 * Tests how SafeAreaViewShadowNode combines safe-area insets with padding and margin set from JS,
 * along with the converters and context utilities. The helper apply sets local data with insets of
 * 24 at the top and 16 at the bottom, a mode, and one edge mode for all four edges. It then reads
 * back top, right, bottom and left from padding or margin. One node is shared, so values set
 * earlier carry into later calls.
 */
package com.th3rdwave.safeareacontext

import android.content.ContextWrapper
import android.view.View
import com.facebook.react.bridge.DynamicFromObject
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer
import com.th3rdwave.safeareacontext.SafeAreaViewEdgeModes.*
import com.th3rdwave.safeareacontext.SafeAreaViewMode.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SafeAreaViewShadowNodeTest {
    private val node = SafeAreaViewShadowNode()

    /** Applies insets top 24, bottom 16 and returns padding (or margin) top, right, bottom, left. */
    private fun apply(mode: SafeAreaViewMode, edge: SafeAreaViewEdgeModes): List<Float> {
        node.setLocalData(SafeAreaViewLocalData(EdgeInsets(24f, 0f, 16f, 0f), mode, SafeAreaViewEdges(edge, edge, edge, edge)))
        // Indices 1, 2, 3, 0 give top, right, bottom, left; the getter is chosen by mode.
        return listOf(1, 2, 3, 0).map(if (mode == PADDING) node::getPadding else node::getMargin)
    }

    /** At density 2 (xhdpi) every JS value in dp is twice as many px; the insets are px already. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun combinesInsetsWithJsSpacingPerMode() {
        // Traced from the results below: index 0 sets every side to 4 dp (8 px), index 5 sets the
        // top to 10 dp (20 px), and index 2 sets the side margins to 6 dp (12 px).
        node.setPaddings(0, DynamicFromObject(4))
        node.setPaddings(5, DynamicFromObject(10))
        node.setMargins(2, DynamicFromObject(6))
        // With OFF the insets are ignored: a 20 px top and 8 px on the other sides.
        assertEquals(listOf(20f, 8f, 8f, 8f), apply(PADDING, OFF))
        // MAXIMUM takes the larger value per side: top max(20, 24) = 24, bottom max(8, 16) = 16.
        assertEquals(listOf(24f, 8f, 16f, 8f), apply(PADDING, MAXIMUM))
        // ADDITIVE sums them: top 20 + 24 = 44, bottom 8 + 16 = 24.
        assertEquals(listOf(44f, 8f, 24f, 8f), apply(PADDING, ADDITIVE))
        // A JS change after the local data is applied before layout.
        node.setPaddings(5, DynamicFromObject(20))
        node.onBeforeLayout(NativeViewHierarchyOptimizer())
        // 20 dp is 40 px, plus the 24 px inset gives 64.
        assertEquals(64f, node.getPadding(1))
        // In margin mode the top is 0 + 24, the sides are 12 from the 6 dp margin, and the bottom
        // is 16.
        assertEquals(listOf(24f, 12f, 16f, 12f), apply(MARGIN, ADDITIVE))
        // Switching mode puts the JS padding back in px.
        assertEquals(40f, node.getPadding(1))
        assertTrue(node.updated)
    }

    @Test
    fun convertersAndUtils() {
        val insets = EdgeInsets(24f, 1f, 16f, 2f)
        val rect = Rect(1f, 2f, 3f, 4f)
        assertEquals(mapOf("top" to 24f, "right" to 1f, "bottom" to 16f, "left" to 2f), SafeAreaConverters.insetsToMap(insets))
        assertEquals(mapOf("x" to 1f, "y" to 2f, "width" to 3f, "height" to 4f), SafeAreaConverters.rectToMap(rect))
        // The writable maps give doubles: bottom 16.0 and width 3.0.
        assertEquals(16.0 to 3.0, SafeAreaConverters.insetsToWritableMap(insets).getDouble("bottom") to
            SafeAreaConverters.rectToWritableMap(rect).getDouble("width"))
        val ctx = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // The React context is found through the ContextWrapper around it.
        assertSame(ctx, SafeAreaViewUtils.getReactContext(View(ContextWrapper(ctx))))
        // A ThemedReactContext gives its surface id 3; a plain context gives -1.
        assertEquals(listOf(3, -1), listOf(ThemedReactContext(ctx, 3), ctx).map(SafeAreaViewUtils::getSurfaceId))
    }
}
