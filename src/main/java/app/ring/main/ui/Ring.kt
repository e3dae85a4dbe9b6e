package app.ring.main.ui

//铃声对象
class Ring @JvmOverloads constructor(var ringId: String? = null, var isLike: Boolean? = false)
