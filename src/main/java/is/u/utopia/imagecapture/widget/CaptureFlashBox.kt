/*
 * A flash-mode picker. Collapsed, it shows one button with the current mode's icon, and tapping it
 * sets expanded. When the device has a flash unit, that animates in a column with a button for
 * each Flash value, the current one highlighted. Picking a mode collapses the column and reports
 * the choice through onFlashModeChanged.
 */
package `is`.u.utopia.imagecapture.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import `is`.u.utopia.designsystem.style.Black10
import `is`.u.utopia.designsystem.style.Black30
import `is`.u.utopia.designsystem.style.White100
import `is`.u.utopia.designsystem.widget.button.DesignIconButton
import `is`.u.utopia.imagecapture.model.Flash

/**
 * The opt-in is for animateItemPlacement, which is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CaptureFlashBox(
    modifier: Modifier = Modifier,
    flashMode: Flash,
    hasFlashUnit: Boolean,
    onFlashModeChanged: (Flash) -> Unit,
) {
    // This is local UI state, and any item click resets it to false.
    var expanded by remember { mutableStateOf(false) }
    // Keyed on hasFlashUnit so the derived state is rebuilt when that flag changes. Without a
    // flash unit, the column stays hidden even after expanded becomes true.
    val isVisible by remember(hasFlashUnit) {
        derivedStateOf {
            hasFlashUnit && expanded
        }
    }
    // The column is always composed. Its items are only hidden through AnimatedVisibility, so they
    // can animate in and out.
    LazyColumn(modifier) {
        // Keys use the enum name so that animateItemPlacement can track each item across
        // recompositions.
        itemsIndexed(Flash.values(), key = { _, flash -> flash.name }) { i, flash ->
            AnimatedVisibility(
                visible = isVisible,
                enter = if (i == 0) EnterTransition.None else fadeIn() + slideInVertically(),
                exit = fadeOut() + if (i == 0) ExitTransition.None else slideOutVertically()
            ) {
                // The selected mode gets a circular Black30 background and a Black30 background
                // argument, while the other modes get Black10.
                CameraIconButton(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .then(
                            if (flash == flashMode) {
                                Modifier
                                    .clip(CircleShape)
                                    .background(Black30)
                            } else {
                                Modifier
                            }
                        )
                        .animateItemPlacement(),
                    icon = flash.icon,
                    background = if (flash == flashMode) Black30 else Black10,
                    onClick = {
                        expanded = false
                        onFlashModeChanged(flash)
                    }
                )
            }
        }
    }

    // Collapsed state: shows the current mode and expands the list on click.
    if (!isVisible) {
        // Shown whenever the column is hidden, and it reuses the caller's modifier.
        CameraIconButton(
            modifier,
            icon = flashMode.icon,
            onClick = {
                expanded = true
            }
        )
    }
}

/**
 * Clips DesignIconButton to a circle and draws the flash icon with no content description, tinted
 * White100 by default.
 */
@Composable
private fun FlashButton(
    modifier: Modifier = Modifier,
    flash: Flash,
    tintColor: Color = White100,
    enabled: Boolean = true,
    onClick: () -> Unit
) = DesignIconButton(onClick, modifier.clip(CircleShape), enabled = enabled) {
    Icon(flash.icon, null, tint = tintColor)
}
