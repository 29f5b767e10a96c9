/*
 * Holds the label and icon content for several button variants and a preview column that renders
 * them one after another. Each content value is a composable lambda with RowScope as its receiver,
 * so it is drawn inside the button's own row and its children sit side by side. The preview passes
 * each lambda to a stock Material Button or to DesignButton with a different style, size or
 * enabled flag. It keeps no state, and every onClick is an empty lambda.
 */
package `is`.u.utopia.designsystem.widget.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import `is`.u.utopia.designsystem.style.DesignTheme

/**
 * One line at most, and an ellipsis ends a label too long for the button's width rather than
 * letting it wrap. The other text labels below use the same settings.
 */
internal val materialButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

/**
 * Passed to the Custom size button, whose modifier lets its width follow this label.
 */
internal val customSizeButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

internal val mainButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

/**
 * The icon is declared before the text, so the row puts it at the leading side of the label. Its
 * contentDescription gives accessibility services the same word as the visible label.
 */
internal val secondaryButtonContent: @Composable RowScope.() -> Unit =
    {
        Icon(
            imageVector = Icons.Filled.Done,
            contentDescription = "Submit",
        )

        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

/**
 * Shown only in the disabled Secondary button, so it can be compared with the enabled one above
 * that also has an icon.
 */
internal val disabledSecondaryButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

internal val deleteButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
    }

/**
 * The icon is declared after the text, so it is placed on the trailing side, the reverse of the
 * Secondary content.
 */
internal val disabledMainButtonContent: @Composable RowScope.() -> Unit =
    {
        Text(
            text = "Submit",
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
        Icon(
            imageVector = Icons.Filled.Done,
            contentDescription = "Submit",
        )
    }

// Preview content listing every button style in one column.
internal val buttonsPreviewContent: @Composable () -> Unit =
    {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(
                    horizontal = DesignTheme.dimens.EdgeMargin,
                    vertical = 24.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.Top,
            ),
        ) {
            // A plain Material Button is rendered first, giving a baseline to compare the
            // DesignButton styles against.
            Button(
                onClick = {},
                content = materialButtonContent,
            )
            // Uses wrapContentWidth, not fillMaxWidth, so this is the only DesignButton here whose
            // width is not stretched to the column.
            DesignButton(
                modifier = Modifier.wrapContentWidth(),
                style = DesignButtonStyle.Main,
                size = DesignButtonSize.Custom,
                onClick = {},
                content = customSizeButtonContent,
            )
            DesignButton(
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Main,
                onClick = {},
                content = mainButtonContent,
            )
            DesignButton(
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Secondary,
                onClick = {},
                content = secondaryButtonContent,
            )
            // Same style as the button above, but with enabled set to false, so the two render as
            // an enabled and disabled pair.
            DesignButton(
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Secondary,
                enabled = false,
                onClick = {},
                content = disabledSecondaryButtonContent,
            )
            // The only Delete style in the column. It is given the full width like the Main and
            // Secondary buttons.
            DesignButton(
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Delete,
                onClick = {},
                content = deleteButtonContent,
            )
            // The disabled Main button comes last, after the enabled Main buttons higher in the
            // column.
            DesignButton(
                modifier = Modifier.fillMaxWidth(),
                style = DesignButtonStyle.Main,
                enabled = false,
                onClick = {},
                content = disabledMainButtonContent,
            )
        }
    }
