package app.myproducts

/** What the share sheet's contact field holds: a phone number (digits only) or an e-mail address. */
class InputTypeResult {
    enum class Type { PHONE, EMAIL }
}
