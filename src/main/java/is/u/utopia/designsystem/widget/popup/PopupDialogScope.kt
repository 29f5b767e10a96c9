/*
 * Lets popup content ask to close: dismiss emits Unit on the close flow from a coroutine launched
 * in the given scope, so the caller never suspends.
 */
package `is`.u.utopia.designsystem.widget.popup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PopupDialogScope(
    private val coroutineScope: CoroutineScope,
    private val onCloseFlow: MutableSharedFlow<Unit>
) {
    fun dismiss() {
        coroutineScope.launch {
            onCloseFlow.emit(Unit)
        }
    }
}
