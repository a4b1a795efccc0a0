package app.viewmodel

/**
 * Returns a mutable copy of every row, unfiltered.
 */
internal suspend fun SupportRequestViewModel.loadProductCategories() =
    db.dao.getAll().toMutableList()
