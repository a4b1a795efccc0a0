package app.stabilizer

import app.ui.adapter.RemoteButtonAdapter

/** Only a learned key (shown selected) has a code the unit can replay. */
fun RemoteButtonAdapter.isSendable(id: Int?): Boolean =
    id != null && items.any { it.id == id && it.isSelected }
