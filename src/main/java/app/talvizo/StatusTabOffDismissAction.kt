/*
 * Yes handler of the node confirmation: closes the dialog and sends the node's code as switch
 * command.
 */
package app.talvizo

import talvizo.Option

class StatusTabOffDismissAction(
    private val owner: TalviZoStatusFragment,
    private val node: Option
) : () -> Unit {
    override fun invoke() {
        owner.vgDialog.dismiss()
        val nodeIndex = node.code
        owner.getDashboardViewModel().sendSwitchCommand(nodeIndex)
    }
}
