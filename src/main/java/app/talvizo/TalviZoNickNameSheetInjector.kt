package app.talvizo

/** Injects TalviZoNickNameSheet; the DI component implements it. */
interface TalviZoNickNameSheetInjector {
    fun injectTalviZoNickNameSheet(talviZoNickNameSheet: TalviZoNickNameSheet)
}
