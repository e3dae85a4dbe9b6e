/*
 * Unchecked exception that carries an integer code along with its message.
 */
package app.cookie

/**
 * The code can be reassigned after construction; the message cannot.
 */
class ApiException (
    @JvmField var code: Int,
    override val message: String) : RuntimeException()
