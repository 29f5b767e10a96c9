/*
 * Builds a full-screen image viewer on a dark background: ImageViewerScreen passes every argument
 * to ImageSection, which stacks the image, an optional top bar and a snackbar host in one Box. A
 * non-null bitmap becomes a pinch and double-tap zoomable image; with no bitmap, an error picture
 * is shown only when isError is set, and otherwise the image area stays empty. When showMenu is
 * true, a top bar with share, save and show-in-chat actions is laid over the image, and
 * ImageViewerScreen paints the status and navigation bar strips. The caller holds all state,
 * including showMenu and the SnackbarHostState, so each toggle or message must come from outside.
 */
package `is`.u.utopia.imageviewer

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import `is`.u.utopia.R
import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.mail.Info
import `is`.u.utopia.designsystem.icon.mail.Save
import `is`.u.utopia.designsystem.icon.menu.PrivateChannelChat
import `is`.u.utopia.designsystem.icon.menu.SharePublicKey
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.Black80
import `is`.u.utopia.designsystem.style.lightColorPalette
import `is`.u.utopia.designsystem.style.nightColorPalette
import `is`.u.utopia.designsystem.widget.DesignSnackbarHost
import `is`.u.utopia.designsystem.widget.IsTopAppBar
import `is`.u.utopia.designsystem.widget.menu.IconParamsDTO
import `is`.u.utopia.designsystem.widget.menu.OverflowMenuParamsDTO
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.toggleScale
import net.engawapg.lib.zoomable.zoomable

/**
 * The scale that toggleScale targets on a double tap. It is a third of IMAGE_MAX_SCALE (5 against
 * 15), so pinching can still zoom three times further than a double tap.
 */
private const val DOUBLE_TAP_SCALE = 5f
/**
 * The upper scale limit handed to rememberZoomState for pinch zoom.
 */
private const val IMAGE_MAX_SCALE = 15f

@Composable
fun ImageViewerScreen(
    bitmap: Bitmap?,
    fileName: String,
    time: String,
    showMenu: Boolean,
    shareText: String,
    saveText: String,
    showInChatText: String,
    isError: Boolean,
    snackbarHostState: SnackbarHostState,
    onImageClick: () -> Unit,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    onShowInChatClick: () -> Unit,
    onOpenInGalleryClick: () -> Unit,
) {
    // ImageSection is emitted first, so the strips added below it when showMenu is true are drawn
    // on top of it.
    ImageSection(
        bitmap = bitmap,
        filename = fileName,
        time = time,
        shareText = shareText,
        saveText = saveText,
        showInChatText = showInChatText,
        showMenu = showMenu,
        isError = isError,
        snackbarHostState = snackbarHostState,
        onImageClick = onImageClick,
        onBackClick = onBackClick,
        onSaveClick = onSaveClick,
        onShareClick = onShareClick,
        onShowInChatClick = onShowInChatClick,
        onOpenInGalleryClick = onOpenInGalleryClick,
    )

    // The strips exist only while the menu is shown, so the top bar and the system bar areas
    // switch on and off together.
    if (showMenu) {
        // Fill the status and navigation bar areas with the screen background
        val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        val bottomPadding = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        Box(modifier = Modifier.fillMaxSize()) {
            // This Box has no content, so its height comes only from its top padding. A 24.dp
            // status bar inset gives a 24.dp strip across the top.
            Box(
                modifier = Modifier
                    .background(color = nightColorPalette.element.fullScreenBg)
                    .fillMaxWidth()
                    .padding(top = topPadding),
            )

            // This strip is aligned to the bottom of the full-size Box and is as tall as the
            // bottom inset, so it covers the navigation bar area.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(color = nightColorPalette.element.fullScreenBg)
                    .fillMaxWidth()
                    .padding(bottom = bottomPadding),
            )
        }
    }
}

@Composable
fun ImageSection(
    bitmap: Bitmap?,
    filename: String,
    time: String,
    shareText: String,
    saveText: String,
    showInChatText: String,
    showMenu: Boolean,
    isError: Boolean,
    snackbarHostState: SnackbarHostState,
    onImageClick: () -> Unit,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    onShowInChatClick: () -> Unit,
    onOpenInGalleryClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = nightColorPalette.element.fullScreenBg),
    ) {
        // A bitmap takes precedence over isError. When the bitmap is null and isError is false,
        // nothing is drawn in the image area.
        if (bitmap != null) {
            ZoomableImage(
                modifier = Modifier.align(Alignment.Center),
                bitmap = bitmap,
                onImageClick = onImageClick,
            )
        } else if (isError) {
            // A plain Modifier is passed because ErrorImage fills the section itself and centres
            // its picture.
            ErrorImage(modifier = Modifier)
        }

        if (showMenu) {
            // The bar is a later child of the Box, so it overlays the image rather than sharing
            // space with it. Showing or hiding it does not move or resize the zoomed image.
            IsTopAppBar(
                onNavigationBack = onBackClick,
                title = filename,
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                subtitle = time,
                backgroundColor = Black80,
                overflowMenu = OverflowMenuParamsDTO(
                    icons = listOf(
                        IconParamsDTO(
                            onClick = onShareClick,
                            imageVector = DesignIcons.Menu.SharePublicKey,
                            label = shareText,
                        ),
                        IconParamsDTO(
                            onClick = onSaveClick,
                            imageVector = DesignIcons.Mail.Save,
                            label = saveText,
                        ),
                        IconParamsDTO(
                            onClick = onShowInChatClick,
                            imageVector = DesignIcons.Menu.PrivateChannelChat,
                            label = showInChatText,
                        ),
                    ),
                ),
                elevation = 0.dp,
            )
        }

        // The host is the last child, so a snackbar draws above both the image and the top bar.
        // The trailing lambda replaces the default snackbar rendering for every message shown
        // through snackbarHostState.
        DesignSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 8.dp),
        ) { snackbarData ->
            DesignSnackBar(snackbarData, onOpenInGalleryClick)
        }
    }
}

@Composable
private fun ZoomableImage(
    modifier: Modifier = Modifier,
    bitmap: Bitmap,
    onImageClick: () -> Unit,
) {
    // contentSize uses the bitmap's pixel width and height, so the zoom state works from the
    // image's own aspect ratio and not from the size of the Box.
    val zoomState = rememberZoomState(
        maxScale = IMAGE_MAX_SCALE,
        contentSize = Size(bitmap.width.toFloat(), bitmap.height.toFloat()),
    )

    Box(modifier = modifier.fillMaxSize()) {
        // The zoomable modifier sits on a full-size Image with ContentScale.Fit. Gestures are
        // therefore caught across the whole screen, not only over the visible pixels.
        Image(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .zoomable(
                    zoomState = zoomState,
                    onTap = remember(onImageClick) {
                        {
                            // A single tap only forwards to onImageClick, which lets the caller
                            // flip showMenu. The lambda is remembered with onImageClick as its
                            // key, so a new one is created only when the callback changes.
                            onImageClick()
                        }
                    },
                    onDoubleTap = remember(zoomState) {
                        {
                            // it is the double-tap position, so the zoom is centred on the point
                            // the user tapped. The lambda is remembered with zoomState as its key,
                            // so it always acts on the current state.
                            zoomState.toggleScale(
                                targetScale = DOUBLE_TAP_SCALE,
                                position = it,
                            )
                        }
                    },
                ),
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun ErrorImage(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize()) {
        // The error drawable keeps a fixed 200.dp size at the centre, whatever the screen size.
        Image(
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_image_view_error),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
@Preview
private fun SnackBarPreview() {
    DesignTheme {
        // The preview's SnackbarData has empty performAction and dismiss methods, and the trailing
        // empty lambda stands in for onOpenInGalleryClick. Only the layout with a message and an
        // action label is shown.
        DesignSnackBar(snackbarData = object : SnackbarData {
            override fun performAction() {
            }

            override fun dismiss() {
            }

            override val actionLabel = "Private chat"
            override val duration = SnackbarDuration.Indefinite
            override val message = "Download is completed: file.png"
        }) {}
    }
}

@Composable
internal fun DesignSnackBar(snackbarData: SnackbarData, onOpenInGalleryClick: () -> Unit) {
    // Modifier order matters here. The first padding leaves an EdgeMargin gap outside the rounded
    // background, and the second padding insets the content 16.dp by 4.dp inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTheme.dimens.EdgeMargin)
            .background(color = lightColorPalette.element.snackBarBg, RoundedCornerShape(4.dp))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tint and the message colour come from the fixed night palette, and the
        // background comes from the fixed light palette. Only the action label follows
        // DesignTheme.colors.
        Icon(
            DesignIcons.Mail.Info,
            contentDescription = null,
            tint = nightColorPalette.icon.icon,
        )

        // weight(1f) gives the message all the width left between the icon and the action button.
        // With one line and an ellipsis, a long file name is cut short and cannot push the button
        // out of the row.
        Text(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = nightColorPalette.text.primary,
            text = snackbarData.message,
            style = DesignTheme.typography.H_14_AUTO,
        )
        // The action button appears only when actionLabel is non-null. Its click always calls
        // onOpenInGalleryClick and never snackbarData.performAction().
        snackbarData.actionLabel?.let {
            TextButton(
                onClick = onOpenInGalleryClick,
                modifier = Modifier,
                content = {
                    Text(
                        text = it,
                        color = DesignTheme.colors.button.button,
                        style = DesignTheme.typography.H_14_AUTO,
                    )
                },
            )
        }
    }
}
