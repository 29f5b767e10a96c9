/*
 * Builds a top app bar from three slots laid out left to right: a back icon in a 52 dp slot, a
 * title block taking the remaining width, and an optional overflow menu at the end. The public
 * composable hands the back callback to the private icon helper and the title strings to the
 * private content helper. Colors and typography come from the design theme.
 */
package `is`.u.utopia.designsystem.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import `is`.u.utopia.designsystem.icon.DesignIcons
import `is`.u.utopia.designsystem.icon.tittle.Back
import `is`.u.utopia.designsystem.style.DesignTheme
import `is`.u.utopia.designsystem.style.LocalDesignColors
import `is`.u.utopia.designsystem.widget.menu.IsIconButton
import `is`.u.utopia.designsystem.widget.menu.OverflowMenu
import `is`.u.utopia.designsystem.widget.menu.OverflowMenuParamsDTO

/**
 * TopAppBar
 *
 */
@Composable
fun IsTopAppBar(
    onNavigationBack: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    backgroundColor: Color = LocalDesignColors.current.element.topAppBarBackGround,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    overflowMenu: OverflowMenuParamsDTO? = null,
) {
    // Because statusBarsPadding comes before height, the 52 dp height applies inside the status
    // bar inset, so the bar's total height is the inset plus 52 dp.
    TopAppBar(
        modifier = modifier
            .statusBarsPadding()
            .height(52.dp),
        backgroundColor = backgroundColor,
        elevation = elevation,
        content = {
            // 返回按钮
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(52.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon row is 52 dp wide, matching the bar height, so the back button sits in
                // a square slot at the start.
                TopAppBarNavigationIcon(
                    onNavigationBack = onNavigationBack,
                )
            }
            // 标题
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f) the title takes the width left after the icon slot and any menu,
                // so a long title is cut short instead of pushing the menu away; with no menu it
                // reaches the end.
                TopAppBarContent(
                    title = title,
                    subtitle = subtitle,
                )
            }
            // 右侧操作区，直接使用 OverflowMenu
            overflowMenu?.let { menu ->
                OverflowMenu(menu)
            }
        },
    )
}

/**
 * 顶部导航图标
 *
 */
@Composable
private fun TopAppBarNavigationIcon(
    onNavigationBack: () -> Unit,
) {
    // The back icon and the callback are passed by position, and the click goes straight to
    // onNavigationBack.
    IsIconButton(
        DesignIcons.Tittle.Back,
        onNavigationBack,
    )
}

/**
 * 中间插槽样式
 *
 */
@Composable
private fun TopAppBarContent(
    title: String,
    subtitle: String?
) {
    // With center arrangement, a lone title is centered vertically, and a title plus subtitle are
    // centered as a pair.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is held to one 20 dp line and ends in an ellipsis when too long.
        Text(
            text = title,
            modifier = Modifier.height(20.dp),
            color = DesignTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignTheme.typography.APP_BAR_TITLE
        )
        // 副标题
        if (!subtitle.isNullOrEmpty()) {
            // A null or empty subtitle draws nothing, so the title stays centered alone.
            Text(
                text = subtitle,
                modifier = Modifier,
                color = DesignTheme.colors.text.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignTheme.typography.APP_SUBTITLE
            )
        }
    }
}
