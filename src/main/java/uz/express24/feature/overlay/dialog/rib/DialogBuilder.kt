/*
 * Builds a Dialog rib by passing the build context, the injected DialogDeps and the DialogPayload
 * to DialogDepsImpl.create, then returning that graph's rib.
 */
package uz.express24.feature.overlay.dialog.rib

import me.tatarka.inject.annotations.Inject
import uz.express24.arch.ribs.builder.RibBuilder
import uz.express24.arch.ribs.context.BuildContext
import uz.express24.feature.overlay.dialog.deps.DialogDeps
import uz.express24.feature.overlay.dialog.deps.DialogDepsImpl

@Inject
class DialogBuilder(
    private val dialogDeps: DialogDeps,
) : RibBuilder<DialogPayload, Dialog>() {

    /**
     * The payload is supplied per build, so one builder can show dialogs with different texts and
     * ids.
     */
    override fun build(buildContext: BuildContext, payload: DialogPayload): Dialog {
        return DialogDepsImpl.create(
            context = buildContext,
            deps = dialogDeps,
            payload = payload,
        ).rib
    }
}
