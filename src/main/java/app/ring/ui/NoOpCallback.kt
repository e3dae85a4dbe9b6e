package app.ring.ui

// Callback that does nothing.
object NoOpCallback : () -> Unit {
    /**
     * A singleton object, so every use shares one instance.
     */
    override fun invoke() {
    }
}
