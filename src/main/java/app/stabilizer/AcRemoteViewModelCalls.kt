package app.stabilizer

import app.dialog.VgProgressDialog
import app.ui.adapter.RemoteButtonAdapter
import app.viewmodel.AcRemoteConfigurationViewModel
import stabilizer2.ManufactureInfo

/*
 * The AC remote screens' calls in the form they are written, on AcRemoteConfigurationViewModel's
 * own members.
 */

/** A VG text command (e.g. "VG601:3:30"); only the cloud link carries these. */
fun AcRemoteConfigurationViewModel.sendCommand(command: String) = sendRawCommand(command)

/** The manufacturer picked in the sheet; throws while none is picked (selectedIndex is -1 then). */
fun AcRemoteConfigurationViewModel.requireSelectedManufacture(): ManufactureInfo = selectedManufacture

/** Model index as two digits for VG173 ("03"), as padTwoDigits writes it. */
fun AcRemoteConfigurationViewModel.Companion.formatIndex(index: Int): String =
    AcRemoteConfigurationViewModel.padTwoDigits(index)

/** Shows the progress dialog with [title] under its spinner (updateTitle shows it if hidden). */
fun VgProgressDialog.show(title: String) = updateTitle(title)

/** Only a learned key (shown selected) has a code the unit can replay. */
fun RemoteButtonAdapter.isSendable(id: Int?): Boolean =
    id != null && items.any { it.id == id && it.isSelected }

/**
 * Configures [dialog] with title, message, button texts and icon, as the AC remote screens call it
 * (the last argument, the caller's default-argument mask, is ignored). The caller sets the actions
 * and shows it.
 */
fun app.dialog.MessageDialog.Companion.showWithIcon(
    dialog: app.dialog.MessageDialog,
    title: String?,
    message: String,
    positiveText: String?,
    negativeText: String?,
    drawableRes: Int?,
    @Suppress("UNUSED_PARAMETER") mask: Int
) = dialog.configure(title, message, positiveText, negativeText, drawableRes)
