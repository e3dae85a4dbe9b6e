package common.text.util

/** A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
object PhoneValidator {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
