/*
 * Carries one flag, keyPressStatus, false unless set; printed as AcCustomRemoteData.
 */
package stabilizer2

data class CustomRemoteData(val keyPressStatus: Boolean = false) {
    override fun toString(): String {
        return "AcCustomRemoteData(keyPressStatus=$keyPressStatus)"
    }
}
