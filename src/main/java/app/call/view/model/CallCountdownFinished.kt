package app.call.view.model

// Event: the fake-call countdown is over, so TimerService leaves the foreground.
object CallCountdownFinished
